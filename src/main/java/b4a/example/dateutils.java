// Stand-in, in this project, for the B4A library module b4a.example.dateutils: nothing of it is used
// here but its type (each module's _dateutils field).
package b4a.example;

/**
 * Declares no members, so its instances carry no state.
 */
public class dateutils {
}
