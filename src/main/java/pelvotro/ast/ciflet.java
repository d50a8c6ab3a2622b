/*
 * Spells decimal numbers out in Spanish words, with optional unit names and grammatical gender.
 * _convertirnumeroenletras is the main entry (_convertireurosenletras formats a double first): it
 * checks sign and separator, splits integer and decimal parts and sends each to _procesarenletras,
 * which adds the unit. _convertircifrasenletras cuts a digit string into six-digit groups named by
 * _listaordenesmillones, and each group goes down through the six-, three- and two-digit
 * converters to the word tables. Errors are strings starting with _prefijo_error, checked and
 * passed up at each level; that prefix, the minus sign and the separator come from
 * _process_globals, which must have run first.
 */
package pelvotro.ast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

/**
 * Gender codes: "M" gives uno and veintiuno, "F" gives una, veintiuna and the feminine hundreds,
 * and "N" gives the short un and veintiun used before a noun.
 */
public class ciflet {
    /**
     * Held only to reach _s from the static methods.
     */
    private static ciflet mostCurrent = new ciflet();
    public Common __c = null;
    public static String _prefijo_error = "";
    public static String _menos = "";
    public static String _sde = "";
    public dateutils _dateutils = null;
    public main _main = null;
    public registro _registro = null;
    public impreaviso _impreaviso = null;
    public usbdetails _usbdetails = null;
    public imprimir _imprimir = null;
    public serverservice _serverservice = null;
    public dbutils _dbutils = null;
    public im _im = null;
    public s _s = null;
    public starter _starter = null;

    public static Object getObject() {
        // No instance exists for this module, so the call always throws.
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Works on digits only, as callers strip the sign and separator first; returns an error string
     * for an empty, non-digit or over-long input.
     */
    public static String _convertircifrasenletras(BA ba, String digits, String gender, String unused) throws Exception {
        String trimmed = mostCurrent._s._trim(ba, digits);
        int length = trimmed.length();
        if (length == 0) {
            return _prefijo_error + "No hay ningun numero";
        }
        for (int i = 1; i <= length; i++) {
            String digit = mostCurrent._s._mid(ba, trimmed, i, 1);
            if ("0123456789".indexOf(digit) == -1) {
                return _prefijo_error + "Uno de los caracteres no es una cifra decimal";
            }
        }
        // 126 digits make 21 groups with orders 0 to 20, and 20 is the largest order
        // _listaordenesmillones names.
        if (length > 126) {
            return _prefijo_error + "El numero es demasiado grande ya que tiene mas de 126 cifras";
        }
        // length is never negative, so this ends as 0 or 1: 1 when a partial group is left over.
        long partialGroup = length % 6;
        if (partialGroup != 0) {
            if (partialGroup > 0) {
                partialGroup = 1;
            } else if (partialGroup < 0) {
                partialGroup = -1;
            }
        }
        // number of six-digit groups, rounded up
        int groups = (int) (Common.Floor(length / 6.0) + partialGroup);
        // Example: 7 digits gives floor(7/6) = 1 plus 1, so 2 groups, padded with 12 - 7 = 5
        // leading zeros.
        String padding = mostCurrent._s._replicate(ba, (groups * 6) - length, "0");
        String padded = padding + trimmed;
        String result = "";
        int lastGroup = groups - 1;
        for (int i = 0; i <= lastGroup; i++) {
            // 0 for the lowest group, 1 for millions, 2 for billions...
            int order = lastGroup - i;
            long value = (long) mostCurrent._s._val(ba, mostCurrent._s._mid(ba, padded, (6 * i) + 1, 6));
            // Zero groups add nothing, so 2000000 gives only "dos millones"; a group of exactly 1
            // reads "un millon" in the singular.
            if (value != 0) {
                if (!result.equals("")) {
                    result = result + " ";
                }
                // The lowest group keeps the caller's gender; higher groups use "N" so 21 million
                // reads "veintiun millones".
                result = order == 0 ? result + _convertirseiscifras(ba, value, gender) : value == 1 ? result + "un " + _listaordenesmillones(ba, order, false) : result + _convertirseiscifras(ba, value, "N") + " " + _listaordenesmillones(ba, order, true);
            }
        }
        // Only an all-zero input leaves result empty, and it reads "cero".
        return result.equals("") ? _listaunidades(ba, 0, "M") : result;
    }

    public static String _convertirdoscifras(BA ba, int number, String gender) throws Exception {
        int units = number % 10;
        // Below 30 the table holds whole words, since 21 to 29 are single words; otherwise 45
        // gives tens 4 and units 5, "cuarenta y cinco", and 30 gives "treinta".
        int tens = (int) Common.Floor(number / 10.0);
        return number < 30 ? _listaunidades(ba, number, gender) : units == 0 ? _listadecenas(ba, tens) : _listadecenas(ba, tens) + " y " + _listaunidades(ba, units, gender);
    }

    public static String _convertireurosenletras(BA ba, double amount, String unit, String decimalUnit) throws Exception {
        // NumberFormat2 writes at least one integer digit and exactly two decimals without
        // grouping; neither part is treated as feminine.
        return _convertirnumeroenletras(ba, Common.NumberFormat2(amount, 1, 2, 2, false), 2, unit, decimalUnit, false, false, "", "");
    }

    public static String _convertirnumeroenletras(BA ba, String number, int decimals, String unit, String decimalUnit, boolean feminine, boolean decimalFeminine, String unitPlural, String decimalUnitPlural) throws Exception {
        String plural;
        String decimalPlural;
        String sign = "";
        // unitPlural and decimalUnitPlural default to the singular plus "s" when a unit is given
        // and its plural is empty, e.g. "euro" becomes "euros".
        if (!unit.equals("")) {
            plural = unitPlural;
            if (unitPlural.equals("")) {
                plural = unit + "s";
            }
        } else {
            plural = unitPlural;
        }
        if (!decimalUnit.equals("")) {
            decimalPlural = decimalUnitPlural;
            if (decimalUnitPlural.equals("")) {
                decimalPlural = decimalUnit + "s";
            }
        } else {
            decimalPlural = decimalUnitPlural;
        }
        String cleaned = _dejarsolocaracteresdeseados(ba, number, "0123456789" + _sde + _menos);
        int minusCount = _numerorepeticiones(ba, cleaned, _menos);
        int separatorCount = _numerorepeticiones(ba, cleaned, _sde);
        // only a single leading minus sign is accepted
        if (minusCount > 1 || (minusCount == 1 && !mostCurrent._s._left(ba, cleaned, 1L).equals(_menos))) {
            return _prefijo_error + "Simbolo negativo incorrecto o demasiados simbolos negativos";
        }
        if (separatorCount > 1) {
            return _prefijo_error + "Demasiadas comas decimales";
        }
        boolean negative = mostCurrent._s._left(ba, cleaned, 1L).equals(_menos);
        if (negative) {
            // The leading minus is removed before the split.
            cleaned = mostCurrent._s._mid(ba, cleaned, 2, cleaned.length() - 1);
        }
        // The 0-based separator position equals the number of integer digits. With no separator
        // it points past the end, making the whole string the integer part.
        int separatorPosition = cleaned.indexOf(_sde);
        if (separatorPosition == -1) {
            separatorPosition = cleaned.length() + 1;
        }
        String integerPart = mostCurrent._s._left(ba, cleaned, separatorPosition);
        if (integerPart.equals("") || integerPart.equals(_menos)) {
            // An input such as ".5" has no integer digits and is read as 0.
            integerPart = "0";
        }
        // Every character after the separator is read, e.g. "12.345" gives "345".
        String decimalPart = mostCurrent._s._mid(ba, cleaned, separatorPosition + 2, cleaned.length());
        if (decimals >= 0) {
            // pad or cut the decimal part to the requested number of digits
            String kept = mostCurrent._s._left(ba, decimalPart, decimals);
            // Digits are cut, not rounded: with 2 decimals "7" becomes "70" and "456" becomes
            // "45"; a negative count keeps them as written.
            decimalPart = kept + mostCurrent._s._replicate(ba, decimals - kept.length(), "0");
        }
        // Zero means neither part has a digit from 1 to 9, so "-0.00" gets no "menos".
        boolean isZero = _dejarsolocaracteresdeseados(ba, integerPart, "123456789").equals("") && _dejarsolocaracteresdeseados(ba, decimalPart, "123456789").equals("");
        if (negative && !isZero) {
            sign = "menos ";
        }
        String integerText = _procesarenletras(ba, integerPart, unit, plural, feminine);
        // An error from the integer part is returned alone, without the sign.
        if (mostCurrent._s._left(ba, integerText, _prefijo_error.length()).equals(_prefijo_error)) {
            return integerText;
        }
        String result = sign + integerText;
        // A zero decimal part adds nothing, so "5.00" reads like "5".
        if (mostCurrent._s._val(ba, decimalPart) != 0.0d) {
            String decimalText = _procesarenletras(ba, decimalPart, decimalUnit, decimalPlural, decimalFeminine);
            if (mostCurrent._s._left(ba, decimalText, _prefijo_error.length()).equals(_prefijo_error)) {
                return decimalText;
            }
            result = result + " con " + decimalText;
        }
        return result;
    }

    public static String _convertirseiscifras(BA ba, long number, String gender) throws Exception {
        int lower = (int) (number % 1000);
        int thousands = (int) Common.Floor(number / 1000.0);
        // the thousands group never takes the masculine "uno" form
        String thousandsGender = gender.equals("M") ? "N" : gender;
        // Examples: 1000 gives "mil", 1500 "mil quinientos", and 21500 with "M" gives "veintiun
        // mil quinientos".
        return thousands == 0 ? _convertirtrescifras(ba, lower, gender) : thousands == 1 ? lower == 0 ? "mil" : "mil " + _convertirtrescifras(ba, lower, gender) : lower == 0 ? _convertirtrescifras(ba, thousands, thousandsGender) + " mil" : _convertirtrescifras(ba, thousands, thousandsGender) + " mil " + _convertirtrescifras(ba, lower, gender);
    }

    /**
     * 100 alone reads "cien", but with a partialGroup it becomes "ciento", e.g. 150 "ciento
     * cincuenta"; 250 reads "doscientos cincuenta".
     */
    public static String _convertirtrescifras(BA ba, int number, String gender) throws Exception {
        int rest = number % 100;
        int hundreds = (int) Common.Floor(number / 100.0);
        // 341 with "F": hundreds 3 and rest 41 give "trescientas cuarenta y una".
        return number < 100 ? _convertirdoscifras(ba, number, gender) : rest == 0 ? _listacentenas(ba, hundreds, gender) : hundreds == 1 ? "ciento " + _convertirdoscifras(ba, rest, gender) : _listacentenas(ba, hundreds, gender) + " " + _convertirdoscifras(ba, rest, gender);
    }

    /**
     * Keeps the characters of text that appear in allowed, in their original order.
     */
    public static String _dejarsolocaracteresdeseados(BA ba, String text, String allowed) throws Exception {
        String result = "";
        for (int i = 1; i <= text.length(); i++) {
            String character = mostCurrent._s._mid(ba, text, i, 1);
            if (allowed.indexOf(character) != -1) {
                result = result + character;
            }
        }
        return result;
    }

    public static String _listacentenas(BA ba, int hundreds, String gender) throws Exception {
        // Hundreds 1 reads "cien" in both genders; "F" picks the -ientas forms; values outside 1
        // to 9 give an empty string.
        return gender.equals("F") ? hundreds == 1 ? "cien" : hundreds == 2 ? "doscientas" : hundreds == 3 ? "trescientas" : hundreds == 4 ? "cuatrocientas" : hundreds == 5 ? "quinientas" : hundreds == 6 ? "seiscientas" : hundreds == 7 ? "setecientas" : hundreds == 8 ? "ochocientas" : hundreds == 9 ? "novecientas" : "" : hundreds == 1 ? "cien" : hundreds == 2 ? "doscientos" : hundreds == 3 ? "trescientos" : hundreds == 4 ? "cuatrocientos" : hundreds == 5 ? "quinientos" : hundreds == 6 ? "seiscientos" : hundreds == 7 ? "setecientos" : hundreds == 8 ? "ochocientos" : hundreds == 9 ? "novecientos" : "";
    }

    public static String _listaordenesmillones(BA ba, int order, boolean plural) throws Exception {
        String name = "";
        switch (order) {
            case 1:
                name = "millon";
                break;
            case 2:
                name = "billon";
                break;
            case 3:
                name = "trillon";
                break;
            case 4:
                name = "cuatrillon";
                break;
            case 5:
                name = "quintillon";
                break;
            case 6:
                name = "sextillon";
                break;
            case 7:
                name = "septillon";
                break;
            case 8:
                name = "octillon";
                break;
            case 9:
                name = "nonillon";
                break;
            case 10:
                name = "decillon";
                break;
            case 11:
                name = "undecillon";
                break;
            case 12:
                name = "duodecillon";
                break;
            case 13:
                name = "tridecillon";
                break;
            case 14:
                name = "cuatridecillon";
                break;
            case 15:
                name = "quidecillon";
                break;
            case 16:
                name = "sexdecillon";
                break;
            case 17:
                name = "septidecillon";
                break;
            case 18:
                name = "octodecillon";
                break;
            case 19:
                name = "nonidecillon";
                break;
            case 20:
                name = "vigillon";
                break;
            default:
                break;
        }
        // Orders outside 1 to 20 leave name empty; plural appends "es", e.g. "millones".
        return plural ? name + "es" : name;
    }

    public static String _listaunidades(BA ba, int number, String gender) throws Exception {
        // The gendered forms of 1 and 21 are checked first: "M" gives uno and veintiuno, "F" una
        // and veintiuna; any other gender falls through to the table, where they read un and
        // veintiun. Numbers above 29 give an empty string.
        return (number != 1 || !gender.equals("M")) ? (number != 1 || !gender.equals("F")) ? (number != 21 || !gender.equals("M")) ? (number != 21 || !gender.equals("F")) ? number == 0 ? "cero" : number == 1 ? "un" : number == 2 ? "dos" : number == 3 ? "tres" : number == 4 ? "cuatro" : number == 5 ? "cinco" : number == 6 ? "seis" : number == 7 ? "siete" : number == 8 ? "ocho" : number == 9 ? "nueve" : number == 10 ? "diez" : number == 11 ? "once" : number == 12 ? "doce" : number == 13 ? "trece" : number == 14 ? "catorce" : number == 15 ? "quince" : number == 16 ? "dieciseis" : number == 17 ? "diecisiete" : number == 18 ? "dieciocho" : number == 19 ? "diecinueve" : number == 20 ? "veinte" : number == 21 ? "veintiun" : number == 22 ? "veintidos" : number == 23 ? "veintitres" : number == 24 ? "veinticuatro" : number == 25 ? "veinticinco" : number == 26 ? "veintiseis" : number == 27 ? "veintisiete" : number == 28 ? "veintiocho" : number == 29 ? "veintinueve" : "" : "veintiuna" : "veintiuno" : "una" : "uno";
    }

    public static int _numerorepeticiones(BA ba, String text, String target) throws Exception {
        int length = text.length();
        int count = 0;
        // Counts the positions whose character contains target; with a one-character target this
        // is its number of occurrences.
        for (int i = 1; i <= length; i++) {
            String character = mostCurrent._s._mid(ba, text, i, 1);
            if (character.indexOf(target) != -1) {
                count++;
            }
        }
        return count;
    }

    public static String _procesarenletras(BA ba, String digits, String unit, String plural, boolean feminine) throws Exception {
        // Gender is "F" when feminine, "M" with no unit so "1" alone reads "uno", and otherwise
        // "N" so a unit follows as "un euro".
        String words = _convertircifrasenletras(ba, digits, feminine ? "F" : unit.equals("") ? "M" : "N", "");
        if (mostCurrent._s._left(ba, words, _prefijo_error.length()).equals(_prefijo_error)) {
            return words;
        }
        boolean isZero = words.equals("cero") || words.equals("");
        boolean isOne = words.equals("un") || words.equals("una") || words.equals("uno");
        // whole millions take "de" before the unit
        boolean wholeMillions = !isZero && mostCurrent._s._right(ba, digits, 6L).equals("000000");
        String result = words;
        if (!unit.equals("")) {
            // The singular stays only for a value of one, so "1" gives "un euro" and "0" gives
            // "cero euros".
            if (!isOne && !plural.equals("")) {
                unit = plural;
            }
        }
        if (!unit.equals("")) {
            // E.g. "3000000" with unit "euro" gives "tres millones de euros", while "3" gives
            // "tres euros".
            if (wholeMillions) {
                result = words + " de " + unit;
            } else {
                result = words + " " + unit;
            }
        }
        return result;
    }

    public static String _process_globals() throws Exception {
        // The fixed values are assigned after the blanks; results are compared against
        // _prefijo_error at every level to detect errors.
        _prefijo_error = "";
        _menos = "";
        _sde = "";
        _prefijo_error = "ERROR: ";
        _menos = "-";
        _sde = ".";
        return "";
    }

    public static String _listadecenas(BA ba, int tens) throws Exception {
        String name = "";
        // Values outside 1 to 9 give an empty string.
        if (tens == 1) {
            name = "diez";
        } else if (tens == 2) {
            name = "veinte";
        } else if (tens == 3) {
            name = "treinta";
        } else if (tens == 4) {
            name = "cuarenta";
        } else if (tens == 5) {
            name = "cincuenta";
        } else if (tens == 6) {
            name = "sesenta";
        } else if (tens == 7) {
            name = "setenta";
        } else if (tens == 8) {
            name = "ochenta";
        } else if (tens == 9) {
            name = "noventa";
        }
        return name;
    }
}
