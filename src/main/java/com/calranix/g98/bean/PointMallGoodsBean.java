/*
 * Holds one points-mall goods record as a mutable set of values that callers fill through setters
 * and read back through getters. No method here computes, validates or links one field to another.
 * Most attributes come in parallel groups of a value, its Id, and a 105-suffixed value with its
 * own Id. Every price is kept as a String, so any arithmetic has to parse it elsewhere.
 */
package com.calranix.g98.bean;

/**
 * No constructor is declared, so only the implicit no-arg one exists. A new instance has every
 * String null, every int 0 and every boolean false, and readers cannot tell those defaults apart
 * from values that were set on purpose.
 */
public class PointMallGoodsBean {
	private String advType;
	/**
	 * Like every price field here (partPointPrice, listPrice, offerPrice, spePrice), this is kept
	 * as text; a caller doing arithmetic must parse it and handle null or non-numeric content.
	 */
	private String allPointPrice;
	private String barcode;
	/**
	 * capacity, capacity105, capacity105Id and capacityId form one group; color, dimen, efficacy,
	 * memory, size and type follow the same four-field shape. Nothing keeps a value and its Id in
	 * step, so setting one leaves the other unchanged.
	 */
	private String capacity;
	private String capacity105;
	private String capacity105Id;
	private String capacityId;
	private String channelUin;
	private String color;
	private String color105;
	private String color105Id;
	private String colorId;
	/**
	 * colorValue sits outside the four-field color group and is set independently of color and
	 * colorId.
	 */
	private String colorValue;
	private String commodityId;
	private String commodityNum;
	private String content;
	private String createBy;
	private String dimen;
	private String dimen105;
	private String dimen105Id;
	private String dimenId;
	/**
	 * disabled, freeze and opened are primitives that default to false, so an unset flag reads the
	 * same as an explicit false.
	 */
	private boolean disabled;
	private String efficacy;
	private String efficacy105;
	private String efficacy105Id;
	private String efficacyId;
	private String endTime;
	private String entity;
	private String entityName;
	private String exts;
	private boolean freeze;
	private String fullTitle;
	/**
	 * Stored independently of hitCountEnabled; no method checks the flag before setting or
	 * returning the count.
	 */
	private int hitCount;
	private boolean hitCountEnabled;
	private String id;
	private int index;
	private int inventory;
	/**
	 * The field is named isAllPoint, but its accessors are isAllPoint()/setAllPoint(), which
	 * JavaBeans naming maps to the property "allPoint". A mapper that binds by field name and one
	 * that binds by accessor therefore see different keys, and renaming either the field or the
	 * accessors changes which key binds. isPartPoint follows the same pattern.
	 */
	private boolean isAllPoint;
	private boolean isPartPoint;
	/**
	 * A String rather than a boolean, so callers compare its text and must allow for null.
	 */
	private String islink;
	/**
	 * Any int is accepted and 0 is the default, so an unset jumpType cannot be told apart from an
	 * explicit 0.
	 */
	private int jumpType;
	private String label;
	private String linkUrl;
	private String listPrice;
	private String memory;
	private String memory105;
	private String memory105Id;
	private String memoryId;
	private String name;
	private String offerPrice;
	private boolean opened;
	private String partPointPrice;
	private String picUrl;
	private String positionId;
	/**
	 * power and powerId form a two-field group with no 105-suffixed variant.
	 */
	private String power;
	private String powerId;
	private String props;
	private String remark;
	private int rownum;
	private String shipId;
	private String siteId;
	private String size;
	private String size105;
	private String size105Id;
	private String sizeId;
	private String sku;
	private String skuNum;
	private String skuPicUrl;
	private String spePrice;
	/**
	 * startTime, endTime and stickTime are stored as plain text with no format check and no check
	 * that startTime comes before endTime.
	 */
	private String startTime;
	private int status;
	private String stickTime;
	private String title;
	private String type;
	private String type105;
	private String type105Id;
	private String typeId;
	/**
	 * weight is an int with no Id, while weight1 and weight105 are Strings, each with its own Id
	 * field.
	 */
	private int weight;
	private String weight1;
	private String weight105;
	private String weight105Id;
	private String weight1Id;
	/**
	 * zgwDimen and zgwDimenId form a pair separate from the dimen group and are set on their own.
	 */
	private String zgwDimen;
	private String zgwDimenId;


	/**
	 * inventory is an int that defaults to 0, so a record read before setInventory reports zero
	 * stock.
	 */
	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public String getChannelUin() {
		return channelUin;
	}

	public void setChannelUin(String channelUin) {
		this.channelUin = channelUin;
	}

	/**
	 * Returns the isPartPoint field; under JavaBeans naming the property is "partPoint".
	 */
	public boolean isPartPoint() {
		return isPartPoint;
	}

	/**
	 * The parameter name differs from the field name, so the plain assignment reaches the field
	 * without "this.".
	 */
	public void setPartPoint(boolean partPoint) {
		isPartPoint = partPoint;
	}

	public String getPartPointPrice() {
		return partPointPrice;
	}

	public void setPartPointPrice(String partPointPrice) {
		this.partPointPrice = partPointPrice;
	}

	public String getAllPointPrice() {
		return allPointPrice;
	}

	public void setAllPointPrice(String allPointPrice) {
		this.allPointPrice = allPointPrice;
	}

	public boolean isAllPoint() {
		return isAllPoint;
	}

	public void setAllPoint(boolean allPoint) {
		isAllPoint = allPoint;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	/**
	 * From here the setters for the remaining fields come first, and their getters follow from
	 * getHitCount on. Each pair only stores or returns its own field.
	 */
	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	/**
	 * The offer price is stored exactly as given; no parsing or range check happens here.
	 */
	public void setOfferPrice(String offerPrice) {
		this.offerPrice = offerPrice;
	}

	public void setDimen(String dimen) {
		this.dimen = dimen;
	}

	public void setDimen105(String dimen105) {
		this.dimen105 = dimen105;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	public void setAdvType(String advType) {
		this.advType = advType;
	}

	public void setSkuPicUrl(String skuPicUrl) {
		this.skuPicUrl = skuPicUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setHitCountEnabled(boolean hitCountEnabled) {
		this.hitCountEnabled = hitCountEnabled;
	}

	public void setWeight105Id(String weight105Id) {
		this.weight105Id = weight105Id;
	}

	public void setIslink(String islink) {
		this.islink = islink;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setFreeze(boolean freeze) {
		this.freeze = freeze;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public void setZgwDimen(String zgwDimen) {
		this.zgwDimen = zgwDimen;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setColorValue(String colorValue) {
		this.colorValue = colorValue;
	}

	public void setColor105Id(String color105Id) {
		this.color105Id = color105Id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setSize105Id(String size105Id) {
		this.size105Id = size105Id;
	}

	/**
	 * index and rownum are separate ints; nothing here relates them or keeps either unique.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setEfficacy105(String efficacy105) {
		this.efficacy105 = efficacy105;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public void setSize105(String size105) {
		this.size105 = size105;
	}

	public void setCapacity105(String capacity105) {
		this.capacity105 = capacity105;
	}

	public void setProps(String props) {
		this.props = props;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setColor105(String color105) {
		this.color105 = color105;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWeight105(String weight105) {
		this.weight105 = weight105;
	}

	public void setMemory105Id(String memory105Id) {
		this.memory105Id = memory105Id;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setMemory105(String memory105) {
		this.memory105 = memory105;
	}

	/**
	 * Any int is accepted as status; no set of allowed values is enforced.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setSizeId(String sizeId) {
		this.sizeId = sizeId;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public void setStickTime(String stickTime) {
		this.stickTime = stickTime;
	}

	public void setDimen105Id(String dimen105Id) {
		this.dimen105Id = dimen105Id;
	}

	public void setSpePrice(String spePrice) {
		this.spePrice = spePrice;
	}

	/**
	 * The start time is stored as given, with no comparison against endTime.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setZgwDimenId(String zgwDimenId) {
		this.zgwDimenId = zgwDimenId;
	}

	public void setType105(String type105) {
		this.type105 = type105;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setExts(String exts) {
		this.exts = exts;
	}

	public void setShipId(String shipId) {
		this.shipId = shipId;
	}

	public void setPowerId(String powerId) {
		this.powerId = powerId;
	}

	public void setFullTitle(String fullTitle) {
		this.fullTitle = fullTitle;
	}

	public void setDimenId(String dimenId) {
		this.dimenId = dimenId;
	}

	public void setEfficacyId(String efficacyId) {
		this.efficacyId = efficacyId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setEfficacy(String efficacy) {
		this.efficacy = efficacy;
	}

	public void setWeight1(String weight1) {
		this.weight1 = weight1;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setWeight1Id(String weight1Id) {
		this.weight1Id = weight1Id;
	}

	public void setCapacity105Id(String capacity105Id) {
		this.capacity105Id = capacity105Id;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public void setEfficacy105Id(String efficacy105Id) {
		this.efficacy105Id = efficacy105Id;
	}

	public void setCapacityId(String capacityId) {
		this.capacityId = capacityId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setType105Id(String type105Id) {
		this.type105Id = type105Id;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setMemoryId(String memoryId) {
		this.memoryId = memoryId;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public void setSkuNum(String skuNum) {
		this.skuNum = skuNum;
	}

	/**
	 * Returns the stored count whether or not hitCountEnabled is true.
	 */
	public int getHitCount() {
		return hitCount;
	}

	public String getOfferPrice() {
		return offerPrice;
	}

	public String getDimen() {
		return dimen;
	}

	public String getDimen105() {
		return dimen105;
	}

	public String getCommodityNum() {
		return commodityNum;
	}

	public String getAdvType() {
		return advType;
	}

	public String getSkuPicUrl() {
		return skuPicUrl;
	}

	public String getType() {
		return type;
	}

	/**
	 * The is-prefix on a boolean getter gives the JavaBeans property name "hitCountEnabled".
	 */
	public boolean isHitCountEnabled() {
		return hitCountEnabled;
	}

	public String getWeight105Id() {
		return weight105Id;
	}

	public String getIslink() {
		return islink;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public boolean isFreeze() {
		return freeze;
	}

	public String getEntityName() {
		return entityName;
	}

	public String getZgwDimen() {
		return zgwDimen;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getColorValue() {
		return colorValue;
	}

	public String getColor105Id() {
		return color105Id;
	}

	public String getId() {
		return id;
	}

	public String getSku() {
		return sku;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getSize105Id() {
		return size105Id;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Returns the int weight, which is distinct from the String returned by getWeight1.
	 */
	public int getWeight() {
		return weight;
	}

	public String getEfficacy105() {
		return efficacy105;
	}

	public boolean isOpened() {
		return opened;
	}

	public String getSize105() {
		return size105;
	}

	public String getCapacity105() {
		return capacity105;
	}

	public String getProps() {
		return props;
	}

	public int getRownum() {
		return rownum;
	}

	public String getSize() {
		return size;
	}

	public String getColor105() {
		return color105;
	}

	public String getName() {
		return name;
	}

	public String getWeight105() {
		return weight105;
	}

	public String getMemory105Id() {
		return memory105Id;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getMemory105() {
		return memory105;
	}

	public int getStatus() {
		return status;
	}

	public int getJumpType() {
		return jumpType;
	}

	public String getSizeId() {
		return sizeId;
	}

	public String getMemory() {
		return memory;
	}

	public String getColor() {
		return color;
	}

	public String getColorId() {
		return colorId;
	}

	public String getRemark() {
		return remark;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getStickTime() {
		return stickTime;
	}

	public String getDimen105Id() {
		return dimen105Id;
	}

	public String getSpePrice() {
		return spePrice;
	}

	public String getStartTime() {
		return startTime;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public String getZgwDimenId() {
		return zgwDimenId;
	}

	public String getType105() {
		return type105;
	}

	public String getPower() {
		return power;
	}

	public String getExts() {
		return exts;
	}

	public String getShipId() {
		return shipId;
	}

	public String getPowerId() {
		return powerId;
	}

	public String getFullTitle() {
		return fullTitle;
	}

	public String getDimenId() {
		return dimenId;
	}

	public String getEfficacyId() {
		return efficacyId;
	}

	public String getLabel() {
		return label;
	}

	public String getEfficacy() {
		return efficacy;
	}

	/**
	 * Returns the String weight1, which has no link to the int weight field.
	 */
	public String getWeight1() {
		return weight1;
	}

	public String getCreateBy() {
		return createBy;
	}

	public String getWeight1Id() {
		return weight1Id;
	}

	public String getCapacity105Id() {
		return capacity105Id;
	}

	public String getPositionId() {
		return positionId;
	}

	public String getEfficacy105Id() {
		return efficacy105Id;
	}

	public String getCapacityId() {
		return capacityId;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getType105Id() {
		return type105Id;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getMemoryId() {
		return memoryId;
	}

	public String getEntity() {
		return entity;
	}

	public String getListPrice() {
		return listPrice;
	}

	/**
	 * skuNum and commodityNum are returned as Strings, while inventory is an int.
	 */
	public String getSkuNum() {
		return skuNum;
	}
}
