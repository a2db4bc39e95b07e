/*
 * Holds one return record as mutable String fields plus a list of ReturnItem entries. The record
 * is filled either through the 19-argument constructor or field by field through setters. No
 * method computes or validates anything, so getters return exactly what was last stored, or null
 * when nothing was. The list is kept by reference, so later changes to the caller's list show up
 * through getList.
 */
package com.calranix.g98.bean;

import java.util.List;

public class ReturnListBean {
	private String dlyId;
	private String deliveryNumber;
	private String logisticsNumber;
	private String logisticsName;
	private String logisticsInfo;
	private String updateTime;
	private String status;
	private String returnImage;
	private String reason;
	/**
	 * state and status are separate fields, each set on its own; neither is derived from the
	 * other.
	 */
	private String state;
	private String remark;
	private String dlyStatusLabel;
	private String orderNumber;
	private String firstName;
	private String lastName;
	private String modeName;
	private String dlyTime;
	/**
	 * null until set through the constructor or setList, so callers that iterate getList must
	 * check for null first.
	 */
	private List<ReturnItem> list;
	private String orderTime;
	/**
	 * The field and its accessors keep the spelling returnPonit, so any name-based binding has to
	 * use that exact key.
	 */
	private String returnPonit;
	private String itemPayd;
	private String dlymode;
	private String returnAmount;
	private String orderType;
	private String refundStatus;

	public String getReturnPonit() {
		return returnPonit;
	}

	public void setReturnPonit(String returnPonit) {
		this.returnPonit = returnPonit;
	}

	public String getItemPayd() {
		return itemPayd;
	}

	public void setItemPayd(String itemPayd) {
		this.itemPayd = itemPayd;
	}


	/**
	 * dlymode and modeName are separate fields; setting one never changes the other.
	 */
	public String getDlymode() {
		return dlymode;
	}

	public void setDlymode(String dlymode) {
		this.dlymode = dlymode;
	}

	public String getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(String returnAmount) {
		this.returnAmount = returnAmount;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}




	public String getLogisticsName() {
		return logisticsName;
	}

	public void setLogisticsName(String logisticsName) {
		this.logisticsName = logisticsName;
	}

	public String getLogisticsInfo() {
		return logisticsInfo;
	}

	public void setLogisticsInfo(String logisticsInfo) {
		this.logisticsInfo = logisticsInfo;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getReturnImage() {
		return returnImage;
	}

	public void setReturnImage(String returnImage) {
		this.returnImage = returnImage;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDlyId() {
		return dlyId;
	}

	public void setDlyId(String dlyId) {
		this.dlyId = dlyId;
	}

	public String getDeliveryNumber() {
		return deliveryNumber;
	}

	public void setDeliveryNumber(String deliveryNumber) {
		this.deliveryNumber = deliveryNumber;
	}

	public String getLogisticsNumber() {
		return logisticsNumber;
	}

	public void setLogisticsNumber(String logisticsNumber) {
		this.logisticsNumber = logisticsNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDlyStatusLabel() {
		return dlyStatusLabel;
	}

	public void setDlyStatusLabel(String dlyStatusLabel) {
		this.dlyStatusLabel = dlyStatusLabel;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getDlyTime() {
		return dlyTime;
	}

	public void setDlyTime(String dlyTime) {
		this.dlyTime = dlyTime;
	}

	public List<ReturnItem> getList() {
		return list;
	}

	public void setList(List<ReturnItem> list) {
		this.list = list;
	}

	/**
	 * Arguments are assigned positionally. Every parameter except the last is a String, so
	 * swapping two of them still compiles and silently puts values in the wrong fields.
	 * returnPonit, itemPayd, dlymode, returnAmount, orderType and refundStatus are not among the
	 * parameters, stay null, and must be set through their setters.
	 */
	public ReturnListBean(String dlyId, String deliveryNumber, String logisticsNumber, String logisticsName, String logisticsInfo, String updateTime, String status, String returnImage, String reason, String state, String remark, String dlyStatusLabel, String orderNumber, String firstName, String lastName, String modeName, String dlyTime, String orderTime, List<ReturnItem> list) {
		this.dlyId = dlyId;
		this.deliveryNumber = deliveryNumber;
		this.logisticsNumber = logisticsNumber;
		this.logisticsName = logisticsName;
		this.logisticsInfo = logisticsInfo;
		this.updateTime = updateTime;
		this.status = status;
		this.returnImage = returnImage;
		this.reason = reason;
		this.state = state;
		this.remark = remark;
		this.dlyStatusLabel = dlyStatusLabel;
		this.orderNumber = orderNumber;
		this.firstName = firstName;
		this.lastName = lastName;
		this.modeName = modeName;
		this.dlyTime = dlyTime;
		// orderTime comes before list in the parameter order, although its field is declared after
		// list.
		this.orderTime = orderTime;
		// Stores the caller's list object itself, so adding to or clearing that list later changes
		// what getList returns.
		this.list = list;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	/**
	 * Declaring the 19-argument constructor removes the implicit no-arg one; this explicit
	 * constructor keeps "new ReturnListBean()" compiling and lets code that instantiates without
	 * arguments work.
	 */
	public ReturnListBean(){

	}
}
