/*
 * Holds one saved body measurement for a user on one date and body style: weight in kilograms,
 * pounds and stones, plus BMI, fat, moisture, muscle, bone and calories. DataCommunActivity fills
 * it frame by frame and hands it to the record DAO for insert or update.
 */
package com.drarebex.blue3.entity;

public class UserRecord {
	private int id;
	private int user_id;
	/**
	 * DataCommunActivity writes this as year-month-day without zero padding, and existing records
	 * are matched by this exact text.
	 */
	private String sign_date;
	/**
	 * Body style from the system settings when the record was filled; it is part of the lookup key
	 * together with the date and the user.
	 */
	private int style_type;
	/**
	 * Zero means no weight yet; DataCommunActivity saves only once this is nonzero and a date is
	 * set.
	 */
	private float kgweight = 0;
	private float lbweight = 0;
	/**
	 * Whole stones only; the remaining pounds go to stlbweight.
	 */
	private int stweight = 0;
	private float stlbweight = 0;
	private float bmi = 0;
	private float fat_percent = 0;
	private int calories = 0;
	private float moisture_percent = 0;
	private float muscle_percent = 0;
	private float bone_percent = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getSign_date() {
		return sign_date;
	}

	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}

	public int getStyle_type() {
		return style_type;
	}

	public void setStyle_type(int style_type) {
		this.style_type = style_type;
	}

	public float getKgweight() {
		return kgweight;
	}

	public void setKgweight(float kgweight) {
		this.kgweight = kgweight;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public float getFat_percent() {
		return fat_percent;
	}

	public void setFat_percent(float fat_percent) {
		this.fat_percent = fat_percent;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public float getMoisture_percent() {
		return moisture_percent;
	}

	public void setMoisture_percent(float moisture_percent) {
		this.moisture_percent = moisture_percent;
	}

	public float getMuscle_percent() {
		return muscle_percent;
	}

	public void setMuscle_percent(float muscle_percent) {
		this.muscle_percent = muscle_percent;
	}

	public float getBone_percent() {
		return bone_percent;
	}

	public void setBone_percent(float bone_percent) {
		this.bone_percent = bone_percent;
	}

	public float getLbweight() {
		return lbweight;
	}

	public void setLbweight(float lbweight) {
		this.lbweight = lbweight;
	}

	public int getStweight() {
		return stweight;
	}

	public void setStweight(int stweight) {
		this.stweight = stweight;
	}

	public float getStlbweight() {
		return stlbweight;
	}

	public void setStlbweight(float stlbweight) {
		this.stlbweight = stlbweight;
	}
}
