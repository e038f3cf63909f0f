/*
 * Serializable bean holding one block's status, id, name, index id and number as strings. It also
 * holds a list of Arr_security entries, each with its own id and status. It only stores and
 * returns what its setters are given; nothing is derived or checked.
 */
package com.talrilia.news.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BlockData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String status;
	private String blockid;
	private String blockname;
	private String index_id;
	private String blockno;
	
	/**
	 * Stays null until setArr_securities is called. The getter returns this same list, so changes
	 * made through the returned list alter the block.
	 */
	private ArrayList<Arr_security> arr_securities;
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBlockid() {
		return blockid;
	}

	public void setBlockid(String blockid) {
		this.blockid = blockid;
	}

	public String getBlockname() {
		return blockname;
	}

	public void setBlockname(String blockname) {
		this.blockname = blockname;
	}

	public String getIndex_id() {
		return index_id;
	}

	public void setIndex_id(String index_id) {
		this.index_id = index_id;
	}


	public ArrayList<Arr_security> getArr_securities() {
		return arr_securities;
	}

	public void setArr_securities(ArrayList<Arr_security> arr_securities) {
		this.arr_securities = arr_securities;
	}

	public String getBlockno() {
		return blockno;
	}

	public void setBlockno(String blockno) {
		this.blockno = blockno;
	}

	/**
	 * Arr_security is Serializable, so a BlockData can be serialized together with its
	 * arr_securities list.
	 */
	static public class Arr_security implements Serializable{
		private String secuid;
		private String status;
		/**
		 * Accessors for the entry's two fields, which stay null until set.
		 */
		public String getSecuid() {
			return secuid;
		}
		public void setSecuid(String secuid) {
			this.secuid = secuid;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		
	}

	
	
}
