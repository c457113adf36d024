package com.drarebex.blue3.entity;

import java.math.BigDecimal;

/**
 * Keeps Height, cm, Ft and In in step; each two-argument setter recomputes the others from Height.
 */
public class CountHeight {
	private int Height;
	private int cmHeight;
	private int FtHeight;
	private int InHeight;

	public int getHeight() {
		return Height;
	}

	public int getCmHeight() {
		return cmHeight;
	}

	public int getFtHeight() {
		return FtHeight;
	}

	public int getInHeight() {
		return InHeight;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public void setCmHeight(int cmHeight) {
		this.cmHeight = cmHeight;
	}

	public void setFtHeight(int ftHeight) {
		FtHeight = ftHeight;
	}

	public void setInHeight(int inHeight) {
		InHeight = inHeight;
	}

	/**
	 * 当m修改为iu的时候，同时将m修改为Fu,In的值
	 * 
	 * @param mHeight
	 */
	public void setHeight(int mHeight, int mode) {
		// Example: Height 1500 gives Ft 12 and In 60.
		Height = mHeight;
		FtHeight = countFt(mHeight);
		InHeight = countIn(mHeight);
		cmHeight = countCM(mHeight);
	}

	/**
	 * 当Iu的值发生改变的时候,将Iu的值修改m,Fu,In的值
	 * 
	 * @param iuHeight
	 */
	public void setCmHeight(int iuHeight, int mode) {
		cmHeight = iuHeight;
		// Height must be set before Ft and In, which come from the rounded Height. cmHeight keeps
		// the caller's value, so it can differ from countCM(Height): 170 gives Height 665, whose
		// countCM is 168.
		Height = cmCountHeight(iuHeight);
		FtHeight = countFt(Height);
		InHeight = countIn(Height);
	}

	/**
	 * 当Ft或In的值发生改变的时候,同样需要修改m,Fu,In的值
	 * 
	 * @param ft
	 * @param in
	 */
	public void setFtInHeight(int ft, int in, int mode) {
		FtHeight = ft;
		InHeight = in;
		// Height is rebuilt from ft and in before cm is derived from it.
		Height = FtInCountHeight(ft, in);
		cmHeight = countCM(Height);
	}

	/**
	 * mHeight计算成Iu
	 * 
	 * @param Height
	 * @return
	 */
	public int countCM(int Height) {
		// Truncates toward zero: 665 gives 168.91, stored as 168.
		int cmHeight = (int) (Height * 0.254);
		return cmHeight;
	}

	/**
	 * mHeight计算成Ft
	 * 
	 * @param Height
	 * @return
	 */
	public int countFt(int Height) {
		int ft = Height / 120;
		return ft;
	}

	/**
	 * mHeight计算成In
	 * 
	 * @param Height
	 * @return
	 */
	public int countIn(int Height) {
		// What is left over the whole feet: 1500 gives 12 ft, so In is 60.
		int in = Height - countFt(Height) * 120;
		return in;
	}

	/**
	 * Iu计算成m
	 * 
	 * @param cmHeight
	 * @return
	 */
	public int cmCountHeight(int cmHeight) {
		String Height;
		// Example: 170 / 0.254 is about 669.29, rounded half up to 669, and the last digit becomes
		// 5, giving 665. A one-digit result turns into 0 or 5.
		String HeightTmp = String.valueOf(new BigDecimal(
				((double) cmHeight) / 0.254).setScale(0, BigDecimal.ROUND_HALF_UP));
		// 末位数字按 5-9 取 5，否则取 0
		Height = HeightTmp.substring(0, HeightTmp.length() - 1)
				+ ((Integer.valueOf(HeightTmp.substring(HeightTmp.length() - 1)) >= 5 && Integer
						.valueOf(HeightTmp.substring(HeightTmp.length() - 1)) <= 9) ? 5
						: 0);
		return Integer.valueOf(Height);
	}

	/**
	 * Ft&In计算成m
	 * 
	 * @param ft
	 * @param in
	 * @return
	 */
	public int FtInCountHeight(int ft, int in) {
		// in is not limited to below 120. Example: 5 and 65 give 665.
		int Height = ft * 120 + in;
		return Height;
	}
}
