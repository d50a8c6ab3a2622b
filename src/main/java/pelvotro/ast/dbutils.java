/*
 * Runs an SQL query and packs its rows into a map for JSON-style output. The one method opens a
 * cursor, copies up to a row limit into a list of maps from column name to string value, closes
 * the cursor, and wraps the list under the key "query". Rows are read by moving the cursor's
 * position, so the cursor stays open until every wanted row has been copied.
 */
package pelvotro.ast;

import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class dbutils
{
    private static dbutils mostCurrent = new dbutils();

        
    public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public registro _registro = null;
public impreaviso _impreaviso = null;
public usbdetails _usbdetails = null;
public imprimir _imprimir = null;
public serverservice _serverservice = null;
public ciflet _ciflet = null;
public im _im = null;
public s _s = null;
public starter _starter = null;
    public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
 
  public static anywheresoftware.b4a.objects.collections.Map  _executejson2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql,String _query,String[] _args,int _nolimit) throws Exception{
anywheresoftware.b4a.objects.collections.List _jsonlist = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
anywheresoftware.b4a.objects.collections.Map _mm = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _row = 0;
_jsonlist = new anywheresoftware.b4a.objects.collections.List();
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// A null ARGS runs the query as written; otherwise ARGS fill its ? placeholders through
// ExecQuery2.
if (_args== null) { 
_cursor.setObject((android.database.Cursor)(_sql.ExecQuery(_query)));
 }else {
_cursor.setObject((android.database.Cursor)(_sql.ExecQuery2(_query,_args)));
 };
_jsonlist.Initialize();
_mm = new anywheresoftware.b4a.objects.collections.Map();
// A limit of zero or less returns every row
if (_nolimit>0) { 
// For example, a limit of 5 on 3 rows reads 3, and a limit of 2 reads the first 2 in the query's
// order.
_row = (int) (anywheresoftware.b4a.keywords.Common.Min((double) (_nolimit),(double) (_cursor.getRowCount())));
 }else {
_row = _cursor.getRowCount();
 };
{
final int step17 = 1;
final int limit17 = (int) (_row-1);
// ROW is never above the cursor's row count, so positions 0 to ROW-1 are valid; with no rows the
// body never runs and the list is empty.
for (int _i = (int) (0) ; (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17)) ) {
_cursor.setPosition(_i);
// One map per row, keyed by column name
_mm.Initialize();
{
final int step22 = 1;
final int limit22 = (int) (_cursor.getColumnCount()-1);
for (int _j = (int) (0) ; (step22 > 0 && _j <= limit22) || (step22 < 0 && _j >= limit22); _j = ((int)(0 + _j + step22)) ) {
// Every value is read as a string. A repeated column name keeps only the last column's value,
// because Put replaces the earlier entry.
_mm.Put((Object)(_cursor.GetColumnName(_j)),(Object)(_cursor.GetString2(_j)));
 }
};
_jsonlist.Add((Object)(_mm.getObject()));
 }
};
// Closing is safe only here, after all wanted rows have been copied into maps.
_cursor.Close();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// Callers find the row list under the key "query" of the returned map.
_m.Put((Object)("query"),(Object)(_jsonlist.getObject()));
return _m;
}
public static String _process_globals() throws Exception{
return "";
}
}
