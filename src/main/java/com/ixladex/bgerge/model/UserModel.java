/*
 * Holds a user id; UserPreferences builds one from the stored id, which is 0 when none is saved.
 */
package com.ixladex.bgerge.model;

public class UserModel {
	private int id;

	public UserModel(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
