/*
 * Names the historyHome table and its _id and content columns, and gives the create statement MyDB
 * runs when the database is first built.
 */
package com.calranix.g98.db;

public interface HistoryHomeTable {

	public static final String ID = "_id";
	public static final String CONTENT = "content";
	public static final String TABLE_NAME = "historyHome";
	public static final String SQL_CREATE = "CREATE TABLE "+TABLE_NAME+"("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+CONTENT+" TEXT"+");";
}
