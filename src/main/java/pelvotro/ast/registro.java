package pelvotro.ast;

/**
 * The registration module. Nothing of it is used here but its type (each module's _registro field).
 */
public class registro {
}
