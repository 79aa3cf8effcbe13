/*
 * Bean with a nullable Integer id, a name and one Engine; accessors only.
 */
package com.torderio.gxwx.demo.bocopdbtest.bean;

public class Car {

	private Integer id;
	private String name;
	/**
	 * Stores the Engine object passed to setEngine, not a copy.
	 */
	private Engine engine;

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

	public Engine getEngine() {
		return engine;
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}
}
