package com.torratro.com.metering.menulateralslide;

/**
 * One row of the side menu: a title with an icon (0 for none), or for the "Usuario" header the
 * alias and email of the user.
 */
public class NavDrawerItem {

	private String title;
	private int icon;
	private String alias;
	private String email;

	/**
	 * Plain row, so alias and email stay null.
	 */
	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	/**
	 * Header row, so the icon stays 0.
	 */
	public NavDrawerItem(String title, String alias, String email) {
		this.title = title;
		this.alias = alias;
		this.email = email;
	}

	public String getTitle() {
		return title;
	}
	public int getIcon() {
		return icon;
	}
	public String getAlias() {
		return alias;
	}
	public String getEmail() {
		return email;
	}
}
