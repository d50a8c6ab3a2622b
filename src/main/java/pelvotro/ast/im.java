/*
 * Writes a text document line by line through the shared writer main._twimpresora into a file
 * named main._nodocumento under the external root. _open must run first: it creates the folder,
 * opens the file and writes main._norima as the first line. _print then builds a pending line in
 * main._im_linea by placing text at columns, and writes that line when asked. _close flushes and
 * closes the writer, and can delete the file.
 */
package pelvotro.ast;

import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class im
{
    private static im mostCurrent = new im();

        
    public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public registro _registro = null;
public impreaviso _impreaviso = null;
public usbdetails _usbdetails = null;
public imprimir _imprimir = null;
public serverservice _serverservice = null;
public ciflet _ciflet = null;
public dbutils _dbutils = null;
public s _s = null;
public starter _starter = null;
    public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
 
  public static String  _close(anywheresoftware.b4a.BA _ba,boolean _cleanresources) throws Exception{
// Flush comes before Close so buffered text reaches the file; the writer must already have been
// opened by _open.
mostCurrent._main._twimpresora.Flush();
mostCurrent._main._twimpresora.Close();
if (_cleanresources) { 
// The file is removed only when CLEANRESOURCES is set, and only if it exists, so a missing file
// raises no error.
if (Common.File.Exists(Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento)) { 
Common.File.Delete(Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento);
 };
 };
return "";
}
public static String  _open(anywheresoftware.b4a.BA _ba) throws Exception{
// MakeDir makes sure the folder exists before the file inside it is opened; append is false, so an
// existing file is overwritten.
Common.File.MakeDir(Common.File.getDirRootExternal(),"TempM6C");
mostCurrent._main._twimpresora.Initialize((java.io.OutputStream)(Common.File.OpenOutput(Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,Common.False).getObject()));
// The first line, main._norima, is placed at column 1 and written at once.
_print(_ba,(int) (1),mostCurrent._main._norima,Common.True);
return "";
}
/**
 * Builds the pending line in main._im_linea one field at a time. When OUT is true it writes the
 * line right-trimmed and clears it. Any text at or after column CL is dropped, so fields must be
 * placed left to right. For example, on an empty line print(5,"AB",false) gives four spaces, "AB"
 * and padding; print(10,"CD",true) then keeps the first nine characters and writes "    AB   CD".
 */
public static String  _print(anywheresoftware.b4a.BA _ba,int _cl,String _msg,boolean _out) throws Exception{
String _linea = "";
// An empty pending line is filled with 150 spaces so that Mid below has columns to copy.
if (mostCurrent._main._im_linea.length()==0) { 
mostCurrent._main._im_linea = mostCurrent._s._space(_ba,(int) (150));
 };
// Columns start at 1. Any lower value is treated as column 1, which makes Mid copy nothing.
if (_cl<1) { 
_cl = (int) (1);
 };
// Place the message at column CL of the pending line
_linea = mostCurrent._s._mid(_ba,mostCurrent._main._im_linea,(int) (1),(int) (_cl-1))+_msg+mostCurrent._s._space(_ba,(int) (150));
mostCurrent._main._im_linea = _linea;
if (_out==Common.True) { 
// Printer selection lines are not written out
if ((mostCurrent._s._left(_ba,mostCurrent._main._im_linea.toLowerCase(),(long) (11))).equals("impresora=(") == false) { 
mostCurrent._main._twimpresora.WriteLine(mostCurrent._s._space(_ba,(int) (0))+mostCurrent._s._rtrim(_ba,mostCurrent._main._im_linea));
 };
// The line is cleared even when it was filtered out, so the next call starts fresh.
mostCurrent._main._im_linea = "";
 };
return "";
}
public static String _process_globals() throws Exception{
return "";
}
}
