/*
 * Holds one user's profile and settings as a plain bean with no logic. Weight is kept in several
 * forms at once (kg, lb, and stone with a pounds part). Each form is set on its own, so nothing
 * here keeps them in step. The height and weight helper objects are created with each instance, so
 * their getters return an object unless a setter replaces it with null.
 */
package com.drarebex.blue3.entity;

/**
 * 类说明：用户信息实体
 */
public class UserInfo {
	private int id;
	private String name;
	private String password;
	private int lock;
	/**
	 * Created with the object, so it is present before any setter runs.
	 */
	private CountHeight heightObj = new CountHeight();
	private CountWeight countWeight = new CountWeight();
	/**
	 * Each current weight field is written separately; setting kg does not update lb or stone.
	 */
	private float current_kgweight;
	private float current_lbweight;
	/**
	 * Stone weight is split in two: whole stones here, and the leftover pounds as a float in
	 * current_stlbweight.
	 */
	private int current_stweight;
	private float current_stlbweight;
	private int sex;
	private String birthdate;
	private String head_icon;
	private int themeStyle;
	private int serialNum;
	/**
	 * Stored as a bare int; the curve tests set it to 2 to have weights charted in stone and
	 * pounds.
	 */
	private int unitType;
	/**
	 * Kept apart from birthdate; nothing here derives one from the other.
	 */
	private int age;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public CountHeight getHeightObj() {
		return heightObj;
	}

	public void setHeightObj(CountHeight heightObj) {
		this.heightObj = heightObj;
	}

	public CountWeight getCountWeight() {
		return countWeight;
	}

	public void setCountWeight(CountWeight countWeight) {
		this.countWeight = countWeight;
	}

	public float getCurrent_kgweight() {
		return current_kgweight;
	}

	public void setCurrent_kgweight(float current_kgweight) {
		this.current_kgweight = current_kgweight;
	}

	public float getCurrent_lbweight() {
		return current_lbweight;
	}

	public void setCurrent_lbweight(float current_lbweight) {
		this.current_lbweight = current_lbweight;
	}

	public int getCurrent_stweight() {
		return current_stweight;
	}

	public void setCurrent_stweight(int current_stweight) {
		this.current_stweight = current_stweight;
	}

	public float getCurrent_stlbweight() {
		return current_stlbweight;
	}

	public void setCurrent_stlbweight(float current_stlbweight) {
		this.current_stlbweight = current_stlbweight;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getHead_icon() {
		return head_icon;
	}

	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}

	public int getThemeStyle() {
		return themeStyle;
	}

	public void setThemeStyle(int themeStyle) {
		this.themeStyle = themeStyle;
	}

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	public int getUnitType() {
		return unitType;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
