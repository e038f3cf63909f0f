/*
 * A plain data holder for one security entry: four strings and an integer id, each read and
 * written through a matching getter and setter. No checks are made, so any field may be null, or 0
 * for the id, until set.
 */
package com.talrilia.news.security;

public class SecurityInfo {
    private String security ;
    private String securityName;
    private String securityPY;
	private String securityPhone;
	/**
	 * Primitive int, so an unset id reads as 0 rather than null.
	 */
	private int securityId;

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getSecurityName() {
		return securityName;
	}

	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}

	public String getSecurityPY() {
		return securityPY;
	}

	public void setSecurityPY(String securityPY) {
		this.securityPY = securityPY;
	}

	public String getSecurityPhone() {
		return securityPhone;
	}

	public void setSecurityPhone(String securityPhone) {
		this.securityPhone = securityPhone;
	}

	public int getSecurityId() {
		return securityId;
	}

	public void setSecurityId(int securityId) {
		this.securityId = securityId;
	}

}
