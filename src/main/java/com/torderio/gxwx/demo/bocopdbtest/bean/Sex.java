/*
 * Two fixed values for Student.sex, which Student.equals compares by identity.
 */
package com.torderio.gxwx.demo.bocopdbtest.bean;

public enum Sex {
	boy, girl
}
