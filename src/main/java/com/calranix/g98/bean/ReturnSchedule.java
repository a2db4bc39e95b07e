/*
 * Holds the state of one return as mutable String fields plus a list of ReturnItem entries, set
 * either through a five-argument constructor or through setters. Getters only return what was last
 * stored, with null for anything unset. Nothing is derived or checked: status and statusName, or
 * reorder and orderNumber, are kept independently. Instances can be serialized, which carries
 * every field and the list with them.
 */
package com.calranix.g98.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, every non-transient field is part of the serialized form.
 * Serializing succeeds only if the list object and each ReturnItem in it are serializable too.
 */
public class ReturnSchedule implements Serializable {
	private String reason;
	private String audit;
	private String dlyId;
	private String num;
	private String status;
	private List<ReturnItem> list;
	private String checkState;
	/**
	 * The field is named ReturnPoint, but its accessors map to the JavaBeans property
	 * "returnPoint", so binding by field name and binding by accessor use different keys.
	 */
	private String ReturnPoint;
	private String deliveryNumber;
	private String logisticsNumber;
	private String reorder;
	private String itemPayd;
	private String orderNumber;
	private String orderType;
	private String dlymode;
	private String logisticsInfo;
	private String updateTime;
	private String refundStatus;
	private String returnAmount;
	private String modeName;
	/**
	 * statusName is stored alongside status and is never computed from it; callers must set both.
	 */
	private String statusName;
	public String getItemPayd() {
		return itemPayd;
	}

	public void setItemPayd(String itemPayd) {
		this.itemPayd = itemPayd;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getDlymode() {
		return dlymode;
	}

	public void setDlymode(String dlymode) {
		this.dlymode = dlymode;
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

	public String getDeliveryNumber() {
		return deliveryNumber;
	}

	public void setDeliveryNumber(String deliveryNumber) {
		this.deliveryNumber = deliveryNumber;
	}

	public String getReturnPoint() {
		return ReturnPoint;
	}

	/**
	 * The parameter differs from the field only in letter case, so the bare assignment targets the
	 * field without "this.".
	 */
	public void setReturnPoint(String returnPoint) {
		ReturnPoint = returnPoint;
	}

	public String getCheckState() {
		return checkState;
	}

	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}


	public String getReorder() {
		return reorder;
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

	public void setReorder(String reorder) {
		this.reorder = reorder;
	}

	public String getLogisticsNumber() {
		return logisticsNumber;
	}

	public void setLogisticsNumber(String logisticsNumber) {
		this.logisticsNumber = logisticsNumber;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public List<ReturnItem> getList() {
		return list;
	}

	public void setList(List<ReturnItem> list) {
		this.list = list;
	}

	/**
	 * Only reason, audit, dlyId, num and list are set here; every other field stays null until its
	 * setter is called. The list is stored by reference, not copied.
	 */
	public ReturnSchedule(String reason, String audit, String dlyId, String num, List<ReturnItem> list) {
		this.reason = reason;
		this.audit = audit;
		this.dlyId = dlyId;
		this.num = num;
		this.list = list;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getDlyId() {
		return dlyId;
	}

	public void setDlyId(String dlyId) {
		this.dlyId = dlyId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Needed because declaring the five-argument constructor removes the implicit no-arg one;
	 * without it, "new ReturnSchedule()" would not compile.
	 */
	public ReturnSchedule(){

	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}



	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
