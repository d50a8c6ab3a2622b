package pelvotro.ast;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

/**
 * Part of the test host: Android finds a charset by its name as ICU does, ignoring case, '-' and
 * '_' (imprimir's "ISO88591" is ISO-8859-1 there), while the JVM knows only the names it lists. This
 * provider, registered in META-INF/services, lets the JVM find such names too.
 */
public class IcuCharsetNames extends CharsetProvider {
    private static String key(String name) {
        // Case, '-', '_' and spaces are ignored. For example, both "ISO-8859-1" and "ISO88591"
        // give "iso88591".
        return name.replaceAll("[-_ ]", "").toLowerCase(Locale.ROOT);
    }

    @Override
    public Charset charsetForName(String name) {
        String k = key(name);
        // Names are compared after the same normalising, first against each charset's canonical
        // name and then against its aliases.
        for (Charset c : Charset.availableCharsets().values()) {
            if (key(c.name()).equals(k))
                return c;
            for (String alias : c.aliases())
                if (key(alias).equals(k))
                    return c;
        }
        // Returning null means the name is unknown here, so lookup fails as it would without this
        // provider.
        return null;
    }

    @Override
    public Iterator<Charset> charsets() {
        // This provider adds no charsets to the list. It only maps names onto the JVM's own
        // charsets.
        return Collections.emptyIterator();
    }
}
