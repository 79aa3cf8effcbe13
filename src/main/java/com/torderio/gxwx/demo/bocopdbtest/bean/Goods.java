/*
 * Bean with a nullable Integer id, a name and one Category; accessors only.
 */
package com.torderio.gxwx.demo.bocopdbtest.bean;

public class Goods {

	private Integer id;
	private String name;
	/**
	 * Stores the Category object passed to setCategory, not a copy.
	 */
	private Category category;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
}
