/*
 * Keeps one weight in kilograms, whole pounds and stones plus leftover pounds in step. Each
 * two-argument setter takes one unit as the source and recomputes the others, rounding kilograms
 * and pounds half up. The one-argument setters change only their own field.
 */
package com.drarebex.blue3.entity;

import java.math.BigDecimal;

public class CountWeight {
	private int kgWeight;
	private int lbWeight;
	private int stWeight;
	/**
	 * Pounds left over after the whole stones; the converting setters only ever store whole
	 * numbers here.
	 */
	private float stlbWeight ;
	public int getKgWeight() {
		return kgWeight;
	}

	public int getLbWeight() {
		return lbWeight;
	}

	public int getStWeight() {
		return stWeight;
	}
	
	public float getStlbWeight() {
		return stlbWeight;
	}

	public void setStlbWeight(float stlbWeight) {
		this.stlbWeight = stlbWeight;
	}

	public void setKgWeight(int kgWeight) {
		this.kgWeight = kgWeight;
	}

	public void setLbWeight(int lbWeight) {
		this.lbWeight = lbWeight;
	}

	public void setStWeight(int stWeight) {
		this.stWeight = stWeight;
	}

	/**
	 * 70 kg gives 154.322, which rounds half up to 154 lb, and that is 11 st with 0 lb left.
	 */
	public void setKgWeight(int kg, int flag) {
		kgWeight = kg;
		lbWeight = Integer.valueOf(String.valueOf(new BigDecimal(
				((double) kgWeight) * 2.2046).setScale(0, BigDecimal.ROUND_HALF_UP)));
		stWeight = lbWeight / 14;
		stlbWeight = (float) (lbWeight - stWeight * 14);
	}

	public void setLbWeight(int ln, int flag) {
		lbWeight = ln;
		kgWeight = Integer.valueOf(String.valueOf(new BigDecimal(
				((double) lbWeight) / 2.2046).setScale(0, BigDecimal.ROUND_HALF_UP)));
		stWeight = lbWeight / 14;
		stlbWeight = (float) (lbWeight - stWeight * 14);
	}

	/**
	 * 11 st and 6 lb give 160 lb, and 160 / 2.2046 = 72.58, which rounds to 73 kg.
	 */
	public void setStWeight(int st, int stlb) {
		stWeight = st;
		stlbWeight = stlb;
		lbWeight = stWeight*14+stlb;
		kgWeight = Integer.valueOf(String.valueOf(new BigDecimal(
				((double) lbWeight) / 2.2046).setScale(0, BigDecimal.ROUND_HALF_UP)));
	}
}
