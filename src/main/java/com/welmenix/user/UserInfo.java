/*
 * Carries one user's profile and session data as plain fields, each reached through its own getter
 * and setter that store and return the value unchanged. All but two fields are strings, so counts,
 * dates and ids are held as text and any parsing falls to callers. Gson with default settings
 * would use the capitalized field names, such as Mobile or Token, as JSON keys.
 */
package com.welmenix.user;

public class UserInfo {
	// 用户id
	private String Id;
	// 用户手机号码
	private String Mobile;
	// 用户组id
	private String GroupId;
	// 签到次数
	private String SignTimes;
	// 签到日期
	private String SignDate;
	// 开发票id
	private String InvoiceId;
	// 用户积分
	private String Jifen;
	// 用户经验值
	private String Experience;
	// 用户昵称
	private String NickName;
	// 用户真实姓名
	private String TrueName;
	// 性别
	private String Sex;
	// 生日
	private String Birthday;
	/* 登陆方式 */
	private String LoginType;
	/* 地区 */
	private String Area;
	/* 城市id */
	private String City;
	/* 城市名字 */
	private String CityName;
	/* 所属行业id */
	private String Industry;
	/* 所属行业名字 */
	private String IndustryName;
	/* 所属省份id */
	private String Province;
	// 头像
	private String Photo;
	// 平台
	private String Platform;
	// 过期时间
	private String Expiretime;
	// 是否有未阅信息，1有，0无
	private int UnReadNumber;
	// 今天是否签到过
	private int SignToday;
	// 缓存token
	private String Token;


	public void setArea(String area) {
		Area = area;
	}

	public String getArea() {
		return Area;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCity() {
		return City;
	}

	/**
	 * Sets only the display name; City is a separate field, and nothing here keeps the id and the
	 * name matching.
	 */
	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setIndustry(String industry) {
		Industry = industry;
	}

	public String getIndustry() {
		return Industry;
	}

	/**
	 * Same pairing as the city fields: Industry holds the id and this holds the name, each set on
	 * its own.
	 */
	public void setIndustryName(String industryName) {
		IndustryName = industryName;
	}

	public String getIndustryName() {
		return IndustryName;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getProvince() {
		return Province;
	}

	public void setLoginType(String loginType) {
		LoginType = loginType;
	}

	public String getLoginType() {
		return LoginType;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	/**
	 * Returned as text, for example "12", not as a number, so callers must parse it before
	 * counting with it.
	 */
	public String getSignTimes() {
		return SignTimes;
	}

	public void setSignTimes(String signTimes) {
		SignTimes = signTimes;
	}

	public String getSignDate() {
		return SignDate;
	}

	public void setSignDate(String signDate) {
		SignDate = signDate;
	}

	public String getInvoiceId() {
		return InvoiceId;
	}

	public void setInvoiceId(String invoiceId) {
		InvoiceId = invoiceId;
	}

	public String getJifen() {
		return Jifen;
	}

	public void setJifen(String jifen) {
		Jifen = jifen;
	}

	public String getExperience() {
		return Experience;
	}

	public void setExperience(String experience) {
		Experience = experience;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getPlatform() {
		return Platform;
	}

	public void setPlatform(String platform) {
		Platform = platform;
	}

	/**
	 * Stored as an unparsed string, so no comparison with the current time happens in this class.
	 */
	public String getExpiretime() {
		return Expiretime;
	}

	public void setExpiretime(String expiretime) {
		Expiretime = expiretime;
	}

	/**
	 * Being an int, this reads 0 on an instance whose setter was never called, which matches the
	 * field's "none unread" value.
	 */
	public int getUnReadNumber() {
		return UnReadNumber;
	}

	public void setUnReadNumber(int unReadNumber) {
		UnReadNumber = unReadNumber;
	}

	/**
	 * Also an int that defaults to 0, unlike the string sign-in fields beside it.
	 */
	public int getSignToday() {
		return SignToday;
	}

	public void setSignToday(int signToday) {
		SignToday = signToday;
	}

	public String getToken() {
		return Token;
	}

	/**
	 * Kept exactly as given; any check of the token against Expiretime is left to callers.
	 */
	public void setToken(String token) {
		Token = token;
	}
}
