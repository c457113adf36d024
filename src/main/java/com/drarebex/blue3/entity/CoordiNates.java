package com.drarebex.blue3.entity;

/**
 * 曲线上的一个坐标点（图表视图的坐标列表元素）
 */
public class CoordiNates {
}
