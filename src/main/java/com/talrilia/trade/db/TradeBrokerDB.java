/*
 * Stores broker entries in a table of seven text columns plus an autoincrement _id. addEntity
 * copies a MyBroker's fields into ContentValues and inserts them through the shared helper.
 * queryAll reads every row back into MyBroker objects by column name. createSql builds the CREATE
 * TABLE statement that the helper runs when it first creates the database.
 */
package com.talrilia.trade.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talrilia.trade.entity.BaseEntity;
import com.talrilia.trade.entity.MyBroker;

public class TradeBrokerDB extends BaseDB{

	public static final String TABLE_NAME = "broker_list_db";
	
	public static final String F_SID = "sid";
	public static final String F_BROKER_NAME = "brokerName";
	public static final String F_BID = "bid";
	public static final String F_BRANCH_NAME = "branchName";
	public static final String F_SITE_ID = "site_id";
	public static final String F_ACCOUNT_TYPE = "account_type";
	public static final String F_USER_NAME = "user_name";
	
	public TradeBrokerDB(Context context) {
		super(context);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getFiledName() {
		// The order here matches getFiledType and the column order in createSql. Any new column
		// must be added to all three, as well as to addEntity and getData.
		return new String[] {
				F_SID,
				F_BROKER_NAME,
				F_BID,
				F_BRANCH_NAME,
				F_SITE_ID,
				F_ACCOUNT_TYPE,
				F_USER_NAME,
		};
	}

	@Override
	public String[] getFiledType() {
		return new String[] {
				FILEDTYPE_TEXT,
				FILEDTYPE_TEXT,
				FILEDTYPE_TEXT,
				FILEDTYPE_TEXT,
				FILEDTYPE_TEXT,
				FILEDTYPE_TEXT,
				FILEDTYPE_TEXT,
		};
	}

	@Override
	public boolean addEntity(BaseEntity entity) {
		boolean isInsertDB = false;
		if (entity == null) {
			return false;
		}
		
		// Entities that are not MyBroker are not stored, and the method returns false.
		boolean isInstall = entity instanceof MyBroker;
		if (isInstall) {
			MyBroker myBroker = (MyBroker)entity;
			ContentValues cv = new ContentValues();
			cv.put(F_SID, myBroker.getSid());
			cv.put(F_BROKER_NAME, myBroker.getBrokerName());
			cv.put(F_BID, myBroker.getBid());
			cv.put(F_BRANCH_NAME, myBroker.getBranchName());
			cv.put(F_SITE_ID, myBroker.getSiteId());
			cv.put(F_ACCOUNT_TYPE, myBroker.getAccountType());
			cv.put(F_USER_NAME, myBroker.getUserName());
			isInsertDB = dbHelpler.insert(TABLE_NAME, cv);
		}
		return isInsertDB;
	}

	@Override
	public BaseEntity queryEntityByID(int id) {
		// Lookup by id is not implemented here; it returns null for every id.
		return null;
	}

	@Override
	public MyBroker[] queryAll() {
		// The projection leaves out _id, so the returned brokers carry no row id.
		Cursor cur = dbHelpler.queryAll(TABLE_NAME, getFiledName());
		MyBroker[] dataArr = getData(cur);
		if (cur != null) {
			cur.close();
		}
		// Closes the database handle that the query left open, after the cursor itself is closed.
		dbHelpler.closeDB();
		return dataArr;
	}

	/**
	 * Returns null, not an empty array, for a null cursor or one with no rows, so callers must
	 * check for null. Columns missing from the cursor leave that MyBroker property unset.
	 */
	private MyBroker[] getData(Cursor cur) {
		MyBroker[] returnArray = null;
		
		if (cur != null) {
			int iSize = cur.getCount();
			if (iSize != 0) {
				int index = 0;
				returnArray = new MyBroker[iSize];
				// The array length comes from getCount before iteration, so index fills each slot
				// exactly once as the cursor moves from the first row to past the last.
				cur.moveToFirst();
				 
				while (!cur.isAfterLast()) {
					returnArray[index] = new MyBroker();
					
					int columnIndex = cur.getColumnIndex(F_SID);
					if (columnIndex != -1) {
						returnArray[index].setSid(cur.getString(columnIndex));
					}
					
					columnIndex = cur.getColumnIndex(F_BROKER_NAME);
					if (columnIndex != -1) {
						returnArray[index].setBrokerName(cur.getString(columnIndex));
					}
					
					columnIndex = cur.getColumnIndex(F_BID);
					if (columnIndex != -1) {
						returnArray[index].setBid(cur.getString(columnIndex));
					}
					
					columnIndex = cur.getColumnIndex(F_BRANCH_NAME);
					if (columnIndex != -1) {
						returnArray[index].setBranchName(cur.getString(columnIndex));
					}
					
					columnIndex = cur.getColumnIndex(F_SITE_ID);
					if (columnIndex != -1) {
						returnArray[index].setSiteId(cur.getString(columnIndex));
					}
					
					columnIndex = cur.getColumnIndex(F_ACCOUNT_TYPE);
					if (columnIndex != -1) {
						returnArray[index].setAccountType(cur.getString(columnIndex));
					}
					
					columnIndex = cur.getColumnIndex(F_USER_NAME);
					if (columnIndex != -1) {
						returnArray[index].setUserName(cur.getString(columnIndex));
					}
					
					index++;
					cur.moveToNext();
				}
			}
		}
		
		return returnArray;
	}
	
	/**
	 * Static so the helper's onCreate can call it without an instance. It yields "CREATE TABLE
	 * broker_list_db ( _id INTEGER PRIMARY KEY AUTOINCREMENT ,sid text,brokerName text,bid
	 * text,branchName text,site_id text,account_type text,user_name text);".
	 */
	public static String createSql() {
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("CREATE TABLE ").append(TABLE_NAME);
		sqlSb.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ");
		sqlSb.append(",").append(F_SID).append(" ").append(FILEDTYPE_TEXT);
		sqlSb.append(",").append(F_BROKER_NAME).append(" ").append(FILEDTYPE_TEXT);
		sqlSb.append(",").append(F_BID).append(" ").append(FILEDTYPE_TEXT);
		sqlSb.append(",").append(F_BRANCH_NAME).append(" ").append(FILEDTYPE_TEXT);
		sqlSb.append(",").append(F_SITE_ID).append(" ").append(FILEDTYPE_TEXT);
		sqlSb.append(",").append(F_ACCOUNT_TYPE).append(" ").append(FILEDTYPE_TEXT);
		sqlSb.append(",").append(F_USER_NAME).append(" ").append(FILEDTYPE_TEXT);
		sqlSb.append(");");
		
		return sqlSb.toString();
	}
}
