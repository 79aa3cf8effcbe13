/*
 * Mutable student record whose equality, hash and text form rest on the same five own fields, with
 * birthday reduced to its millisecond value.
 */
package com.torderio.gxwx.demo.bocopdbtest.bean;

import java.util.Date;
import java.util.Objects;

/**
 * 学生：equals和toString只比较、只显示自己的值，不深入myFriend和teacher
 */
public class Student {

	private Integer id;
	private String name;
	private Integer age;
	private Sex sex;
	private Date birthday;
	private Student myFriend;
	private Teacher teacher;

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

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Student getMyFriend() {
		return myFriend;
	}

	public void setMyFriend(Student myFriend) {
		this.myFriend = myFriend;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Student)) {
			return false;
		}
		Student other = (Student) o;
		// Birthdays are compared through time(), so two Dates for the same instant match and two
		// null birthdays also match.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(age, other.age)
				&& sex == other.sex && Objects.equals(time(birthday), time(other.birthday));
	}

	/**
	 * Millisecond value of a date, or null for a null date, shared by equals, hashCode and
	 * toString.
	 */
	private static Long time(Date date) {
		return null == date ? null : date.getTime();
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal students get equal hash codes.
		return Objects.hash(id, name, age, sex, time(birthday));
	}

	@Override
	public String toString() {
		// Friend and teacher are printed by id only; printing them in full would recurse without
		// end when two students name each other as friends.
		return "Student[id=" + id + ", name=" + name + ", age=" + age + ", sex=" + sex + ", birthday=" + time(birthday)
				+ ", myFriend=" + (null == myFriend ? null : myFriend.id) + ", teacher=" + (null == teacher ? null : teacher.getId()) + "]";
	}
}
