/*
 * Provides BASIC-style string helpers for the rest of the program: 1-based Mid, Left, Right, Len,
 * Space, RTrim and Replicate; number parsing that tolerates commas and trailing text; dd/mm/yyyy
 * reordering; character mapping for printed text; DES encryption to hex; and a shell call that
 * sets a terminal device's speed. Most helpers are built on _mid, _left, _right and _len, so their
 * clamping rules carry through. The shared ByteConverter _bconv is created only in
 * _process_globals, which must run before _get.
 */
package pelvotro.ast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class s
{
    private static s mostCurrent = new s();

        
    public Common __c = null;
/**
 * Converter shared by _get for text, byte and hex conversion; it is null until _process_globals
 * runs.
 */
public static anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bconv = null;
public dateutils _dateutils = null;
public main _main = null;
public registro _registro = null;
public impreaviso _impreaviso = null;
public usbdetails _usbdetails = null;
public imprimir _imprimir = null;
public serverservice _serverservice = null;
public ciflet _ciflet = null;
public dbutils _dbutils = null;
public im _im = null;
public starter _starter = null;
    public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
 
  /**
   * Runs "stty -F USBENTRY BAUDIOS" in a shell to set the device speed. Any BAUDIOS whose numeric
   * value is zero becomes 19200; this includes empty, null and non-numeric text. Shell output and
   * errors are collected but never read. A failure is only recorded as the last exception, and the
   * result is always an empty string.
   */
  public static String  _baudiostty(anywheresoftware.b4a.BA _ba,String _usbentry,String _baudios) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _out = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _err = null;
_p = new anywheresoftware.b4a.phone.Phone();
_out = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_err = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// Default baud rate when none is given
if (_val(_ba,_baudios)==0) { 
_baudios = "19200";
 };
try { _out.Initialize();
_err.Initialize();
_p.Shell("stty -F "+_usbentry+" "+_baudios,(String[])(anywheresoftware.b4a.keywords.Common.Null),_out.getObject(),_err.getObject());
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
 };
return "";
}
/**
 * Works on SQL text, not on data: FEC is a column name or expression. The returned text is spliced
 * into a query, and because yyyymmdd strings sort in date order, it can be used in comparisons and
 * ORDER BY.
 */
public static String  _camfec(anywheresoftware.b4a.BA _ba,String _fec) throws Exception{
// SQL expression turning a dd/mm/yyyy column into yyyymmdd
return "(substr("+_fec+",7,4) || substr("+_fec+",4,2) || substr("+_fec+",1,2))";
}
/**
 * Applies the same reordering as _camfec to a value in Java: characters 7-10, then 4-5, then 1-2.
 * Because _mid clamps, a short input gives a shorter result instead of an exception; for example,
 * "1/2/3" gives "/31/".
 */
public static String  _confec(anywheresoftware.b4a.BA _ba,String _fec) throws Exception{
return _mid(_ba,_fec,(int) (7),(int) (4))+_mid(_ba,_fec,(int) (4),(int) (2))+_mid(_ba,_fec,(int) (1),(int) (2));
}
/**
 * Encrypts (MODE 0) or decrypts (MODE 1) with DES in ECB mode without padding. The key is the
 * ISO-8859-1 bytes of MKEY. Without padding, the cipher needs whole 8-byte blocks, which
 * _padstring supplies by padding to a multiple of 16 characters; for example, "ABC" becomes 16
 * characters, then 16 bytes, then 32 hex digits. Null or empty text, and any other MODE, return an
 * empty string.
 */
public static String  _get(anywheresoftware.b4a.BA _ba,String _atext,int _mode,String _mkey,boolean _proins) throws Exception{
String _r = "";
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _kg = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _cipher = null;
byte[] _data = null;
byte[] _dname = null;
if (_atext== null || (_atext).equals("")) { 
return "";
 };
_kg = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_cipher = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_dname = _mkey.getBytes("ISO-8859-1");
_cipher.Initialize("DES/ECB/NoPadding");
_kg.Initialize("DES");
_kg.KeyFromBytes(_dname);
// Mode 0 encrypts to hex, mode 1 decrypts from hex
if (_mode==0) { 
_atext = _padstring(_ba,_atext);
_data = _bconv.StringToBytes(_atext,"ISO-8859-1");
_data = _cipher.Encrypt(_data,_kg.getKey(),Common.False);
_r = _bconv.HexFromBytes(_data);
_data = (byte[])(Common.Null);
 }else if(_mode==1) { 
// Hex decoding sits outside the try, so only decryption and the byte-to-text conversion reach the
// handler below.
_data = _bconv.HexToBytes(_atext);
try { _data = _cipher.Decrypt(_data,_kg.getKey(),Common.False);
_r = _bconv.StringFromBytes(_data,"ISO-8859-1");
_data = (byte[])(Common.Null);
// Trim removes the padding spaces added during encryption, and also any leading or trailing spaces
// the original text had.
_r = _r.trim();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// On failure the user is told the registration data can't be verified. main._proreg is set and
// main._proins takes the caller's PROINS, leaving other code to react; the result is empty.
Common.Msgbox(BA.ObjectToCharSequence("El sistema no puede verificar los datos del registro"),BA.ObjectToCharSequence("ATENCION"),_ba);
mostCurrent._main._proreg = Common.True;
mostCurrent._main._proins = _proins;
_r = "";
};
 };
return _r;
}
/**
 * Returns the first INTLITTEXTLEN characters, clamped to the string's length, so Left("abc",5)
 * gives "abc".
 */
public static String  _left(anywheresoftware.b4a.BA _ba,String _strlittext,long _intlittextlen) throws Exception{
if (_intlittextlen>_strlittext.length()) { 
_intlittextlen = _strlittext.length();};
return _strlittext.substring((int) (0),(int) (_intlittextlen));
}
public static long  _len(anywheresoftware.b4a.BA _ba,String _strlitlenstr) throws Exception{
return _strlitlenstr.length();
}
public static String  _mid(anywheresoftware.b4a.BA _ba,String _st,int _i,int _l) throws Exception{
return _st.substring(Math.min(_i-1,_st.length()),Math.min(_i-1+_l,_st.length()));
}
/**
 * Rebuilds the text one character at a time. Each character found in the switch list is replaced
 * by the single character given in the matching case, and the rest are kept, so the length is
 * unchanged.
 */
public static String  _mte(anywheresoftware.b4a.BA _ba,String _texto) throws Exception{
String _rs = "";
String _at = "";
int _i = 0;
String _at2 = "";
_at2 = "" + _texto;
// Maps accented characters to the printer's single-byte codes
{
final int step6 = 1;
final int limit6 = (int) (_len(_ba,_at2));
for (_i = (int) (1) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_at = _mid(_ba,_at2,_i,(int) (1));
// switchObjectToInt returns the position of the code point in the list that follows it, which
// selects the case with that number. A code point that is not listed matches no case, and the
// character is copied as it is.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_at)),(int) (241),(int) (209),(int) (231),(int) (199),(int) (8364),(int) (163),(int) (165),(int) (225),(int) (233),(int) (237),(int) (243),(int) (250),(int) (224),(int) (232),(int) (236),(int) (242),(int) (249),(int) (226),(int) (234),(int) (238),(int) (244),(int) (251),(int) (228),(int) (235),(int) (239),(int) (246),(int) (252),(int) (193),(int) (201),(int) (205),(int) (211),(int) (218),(int) (196),(int) (203),(int) (207),(int) (214),(int) (220),(int) (192),(int) (200),(int) (204),(int) (210),(int) (217),(int) (194),(int) (202),(int) (206),(int) (212),(int) (219))) {
case 0: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (164)));
 break; }
case 1: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (165)));
 break; }
case 2: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (135)));
 break; }
case 3: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (128)));
 break; }
case 4: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (213)));
 break; }
case 5: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (156)));
 break; }
case 6: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (190)));
 break; }
case 7: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (160)));
 break; }
case 8: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (130)));
 break; }
case 9: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (161)));
 break; }
case 10: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (162)));
 break; }
case 11: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (163)));
 break; }
case 12: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (133)));
 break; }
case 13: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (138)));
 break; }
case 14: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (141)));
 break; }
case 15: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (149)));
 break; }
case 16: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (151)));
 break; }
case 17: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (131)));
 break; }
case 18: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (136)));
 break; }
case 19: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (140)));
 break; }
case 20: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (147)));
 break; }
case 21: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (150)));
 break; }
case 22: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (132)));
 break; }
case 23: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (137)));
 break; }
case 24: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (139)));
 break; }
case 25: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (148)));
 break; }
case 26: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (129)));
 break; }
case 27: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (181)));
 break; }
case 28: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (144)));
 break; }
case 29: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (214)));
 break; }
case 30: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (224)));
 break; }
case 31: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (233)));
 break; }
case 32: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (142)));
 break; }
case 33: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (211)));
 break; }
case 34: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (216)));
 break; }
case 35: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (153)));
 break; }
case 36: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (154)));
 break; }
case 37: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (183)));
 break; }
case 38: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (212)));
 break; }
case 39: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (222)));
 break; }
case 40: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (227)));
 break; }
case 41: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (235)));
 break; }
case 42: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (182)));
 break; }
case 43: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (210)));
 break; }
case 44: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (215)));
 break; }
case 45: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (226)));
 break; }
case 46: {
_at = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (234)));
 break; }
}
;
_rs = _rs+_at;
 }
};
return _rs;
}
/**
 * Prepares text for _get. Each character with a code of 256 or more becomes a space, so every
 * character fits in one ISO-8859-1 byte; then spaces are appended.
 */
public static String  _padstring(anywheresoftware.b4a.BA _ba,String _st) throws Exception{
int _j = 0;
String _i = "";
String _r = "";
// Characters above 255 become spaces
{
final int step2 = 1;
final int limit2 = (int) (_st.length()-1);
for (_j = (int) (0) ; (step2 > 0 && _j <= limit2) || (step2 < 0 && _j >= limit2); _j = ((int)(0 + _j + step2)) ) {
_i = _st.substring(_j,(int) (_j+1));
// A character whose code can't be read is logged and dropped rather than replaced.
try { if (anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_i))<256) { 
_r = _r+_st.substring(_j,(int) (_j+1));
 }else {
_r = _r+" ";
 };
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("522937613","err PadString",0);
 };
 }
};
// Pad with spaces up to the next multiple of 16
{
final int step10 = 1;
// This always appends 16 minus (length mod 16) spaces, at least one: 10 characters get 6, 16
// characters get 16 more, and an empty string gets 16.
final int limit10 = (int) (16-(_r.length()%16)-1);
for (_j = (int) (0) ; (step10 > 0 && _j <= limit10) || (step10 < 0 && _j >= limit10); _j = ((int)(0 + _j + step10)) ) {
_r = _r+" ";
 }
};
return _r;
}
public static String _process_globals() throws Exception{
// This must run before _get, which uses _bconv in both modes.
_bconv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
return "";
}
/**
 * Concatenates CADENA VECES times. Zero or a negative count gives ""; for example, (3,"ab") gives
 * "ababab".
 */
public static String  _replicate(anywheresoftware.b4a.BA _ba,int _veces,String _cadena) throws Exception{
String _r = "";
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (_veces-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_r = _r+_cadena;
}
};
return _r;
}
/**
 * Returns the last INTLITTEXTLEN characters, clamped to the length like _left.
 */
public static String  _right(anywheresoftware.b4a.BA _ba,String _strlittext,long _intlittextlen) throws Exception{
if (_intlittextlen>_strlittext.length()) { 
_intlittextlen = _strlittext.length();};
return _strlittext.substring((int) (_strlittext.length()-_intlittextlen));
}
/**
 * Strips only trailing spaces, one per pass; tabs and other whitespace stay. An empty or all-space
 * string ends as "", because _right of "" is "", which stops the loop.
 */
public static String  _rtrim(anywheresoftware.b4a.BA _ba,String _atext) throws Exception{
while ((_right(_ba,_atext,(long) (1))).equals(" ")) {
_atext = _left(_ba,_atext,_len(_ba,_atext)-1);
 }
;
return _atext;
}
/**
 * Copies every character except commas, so "1,234" becomes "1234"; _val uses this to treat commas
 * as digit-group separators.
 */
public static String  _scoma(anywheresoftware.b4a.BA _ba,String _st) throws Exception{
String _r = "";
int _ii = 0;
{
final int step3 = 1;
final int limit3 = (int) (_len(_ba,_st));
for (_ii = (int) (1) ; (step3 > 0 && _ii <= limit3) || (step3 < 0 && _ii >= limit3); _ii = ((int)(0 + _ii + step3)) ) {
if ((_mid(_ba,_st,_ii,(int) (1))).equals(",")) { 
 }else {
_r = _r+_mid(_ba,_st,_ii,(int) (1));
 };
 }
};
return _r;
}
/**
 * Appends one space at a time until the length reaches CNTSTR; zero or a negative count returns
 * "".
 */
public static String  _space(anywheresoftware.b4a.BA _ba,int _cntstr) throws Exception{
String _stbuf = "";
while (_len(_ba,_stbuf)<_cntstr) {
_stbuf = _stbuf+" ";
 }
;
return _stbuf;
}
/**
 * Every character other than the two braces is copied unchanged, so the length is kept.
 */
public static String  _spanish(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
String _c = "";
int _i = 0;
String _text = "" + _s;
String _rs = "";
// Braces stand for the letter ñ
{
final int step2 = 1;
final int limit2 = (int) (_len(_ba,_text));
for (_i = (int) (1) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
_c = _mid(_ba,_text,_i,(int) (1));
if ((_c).equals("{")) { 
_c = "ñ";};
if ((_c).equals("}")) { 
_c = "Ñ";};
_rs = _rs+_c;
 }
};
return _rs;
}
/**
 * Java's trim removes leading and trailing characters up to and including the space code, such as
 * tabs and line breaks.
 */
public static String  _trim(anywheresoftware.b4a.BA _ba,String _atext) throws Exception{
return _atext.trim();
}
/**
 * Parses a number leniently: null or empty counts as "0", commas are removed, and trailing
 * characters are cut until the last one is numeric. For example, "1,250.5" gives 1250.5, "12kg"
 * gives 12, and "abc" shrinks to "" and gives 0.
 */
public static double  _val(anywheresoftware.b4a.BA _ba,String _nrostr) throws Exception{
String _ret = "";
_ret = "0";
if (_nrostr== null) { 
_nrostr = "0";};
if (_nrostr.length()!=0) { 
_ret = _nrostr;};
if (_ret.indexOf(",")!=-1) { 
_ret = _scoma(_ba,_ret);};
// Drop trailing non-numeric characters
while (anywheresoftware.b4a.keywords.Common.IsNumber(_right(_ba,_ret,(long) (1)))==anywheresoftware.b4a.keywords.Common.False && _len(_ba,_ret)>0) {
_ret = _left(_ba,_ret,_len(_ba,_ret)-1);
 }
;
// A string emptied by the loop means nothing numeric was left, so 0 is returned without calling
// parseDouble.
if (_ret.length()>0) { 
return (double)(Double.parseDouble(_ret)+0);
 }else {
return (double) (0);
 }
}
}
