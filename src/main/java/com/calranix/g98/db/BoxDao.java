/*
 * Stores, searches and deletes rows of the goods table, where each row is an auto-numbered id and
 * a content string. The handle comes from the shared MyDB instance, so this class and the two
 * history daos all use one connection. An id of -1 acts as a marker: save returns it for a null
 * item, and query by id and delete both take it to mean every row.
 */
package com.calranix.g98.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calranix.g98.bean.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxDao implements BoxTable {
	private SQLiteDatabase mDB;
	public BoxDao(Context context){
		MyDB db = MyDB.getInstance(context);
		mDB = db.getDB();
	}
	
	public long save(ListItem item){
		long _id =0;
		if(item==null){
			_id = -1;
		}else{
			ContentValues values = new ContentValues();
			values.put(BoxTable.CONTENT, item.getContent());
			// Only content is written, and _id is assigned by the AUTOINCREMENT column. Insert
			// returns the new row id, or -1 if the insert fails.
			_id = mDB.insert(TABLE_NAME, null, values);
			Log.i("damai", "id: "+_id);
		}
		return _id;
	}
	
	public List<Map<String, String>> query(String str){
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String sql = "select * from "+TABLE_NAME+" where "+ID+" like ? or "+CONTENT+" like ?";
		// The text is wrapped in wildcards and matched against both id and content, so "12" finds
		// id 12, id 112 and content "a12b".
		String pattern = "%"+str+"%";
		Cursor c = mDB.rawQuery(sql, new String[]{pattern, pattern});
		while(c.moveToNext()){
			Map<String, String> map = new HashMap<String, String>();
			// Each row becomes a map from column name to text value, so the id also comes back as
			// a string.
			for(int i=0;i<c.getColumnCount();i++){
				String col = c.getColumnName(i);
				String val = c.getString(i);
				map.put(col, val);
			}
			list.add(map);
		}
		if(c!=null) c.close();
		return list;
	}
	
	public ArrayList<ListItem> query(long _id){
		ArrayList<ListItem> list = new ArrayList<ListItem>();
		String where = ID + "=?";
		String[] where_args = {String.valueOf(_id)};
		boolean distinct = false;
		if(_id==-1){
			distinct = true;
			where = null;
			where_args = null;
		}
		Cursor c = mDB.query(distinct, TABLE_NAME, null, where, where_args, null, null, null, null, null);
		if(c!=null&&c.moveToFirst()){
				do {
					long id = 0;
					String content = null;
					// Columns are read by position, relying on the _id-then-content order, because
					// a null projection returns every column in table order.
					id = c.getLong(0);
					content = c.getString(1);
					ListItem item = new ListItem();
					item.setId(id);
					item.setContent(content);
					list.add(item);
				} while (c.moveToNext());
		}
		if(c!=null) c.close();
		return list;
	}
	
	public void delete(long _id){
		String where = ID + "=?";
		String[] where_args = {String.valueOf(_id)};
		if(_id==-1){
			where = null;
			where_args = null;
		}
		mDB.delete(TABLE_NAME, where, where_args);
	}
}
