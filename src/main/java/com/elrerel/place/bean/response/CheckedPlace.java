/*
 * Holds one flat record of place data in private fields, each reached only through a public getter
 * and setter that read or write that single field with no checks, conversion or side effects. No
 * constructor is declared, so an instance starts with every reference field null and the two
 * double fields x and y at 0.0, and is then filled through the setters in any order. Most fields
 * are typed Object, so callers must check or cast what they read back; x and y are double and the
 * rest are String. Nothing is synchronized and no equals, hashCode or toString is overridden, so
 * two instances with identical contents still compare unequal.
 */
package com.elrerel.place.bean.response;

/**
 * Declares no constructor, superclass or interface, so the compiler's public no-argument
 * constructor is the only way to create one. It enforces no rule about which fields must be
 * filled, and an instance with nothing set is legal state.
 */
public class CheckedPlace {

	/**
	 * String identifier kept apart from placeId further down; they are separate fields, and
	 * setting one never changes the other.
	 */
	private String id;

	/**
	 * Typed Object, so any value is stored exactly as passed, whether a String, a number, a
	 * collection or null; readers must check its runtime type before casting.
	 */
	private Object remark;

	/**
	 * Held as text, so if records are ordered by this value with String comparison the order is
	 * lexical: "10" comes before "9" because '1' sorts below '9'.
	 */
	private String sort;

	/**
	 * A String rather than a boolean, so it can also hold null or any text; nothing in this class
	 * interprets or restricts its value.
	 */
	private String delFlag;

	/**
	 * Not tied to delFlag: the class neither requires this when delFlag is set nor clears it when
	 * delFlag changes.
	 */
	private String delReason;

	/**
	 * No enumeration limits what setStatus accepts; any String, including empty or null, is stored
	 * as given.
	 */
	private String status;

	private String placeName;

	/**
	 * Declared Object while the neighbouring placeName and placeAddr are String, so code reading
	 * it cannot assume text without an instanceof check.
	 */
	private Object placeCode;

	private String placeAddr;

	/**
	 * Plain String with no lookup behind it; the class does not confirm that the value matches any
	 * other record.
	 */
	private String departmentId;

	private Object placeBuildingCode;

	/**
	 * Kept in this exact spelling; the accessors are getTagtype and setTagtype, so under JavaBeans
	 * naming the property is tagtype.
	 */
	private Object tagtype;

	/**
	 * placeTypeMax and placeType are independent Strings; nothing here keeps them consistent with
	 * each other or with the Object-typed bigType and smallType further down.
	 */
	private String placeTypeMax;

	private String placeType;

	private Object placeArea;

	private String placeUseType;

	private String placeChargeperson;

	private String placePhone;

	private String placeIcard;

	private String placeCompetentUnits;

	/**
	 * Date-like field held as a bare Object, so no date type or format is imposed; whatever
	 * representation the setter receives is what the getter returns.
	 */
	private Object registerdate;

	private Object placeEmployeeNum;

	private Object placeResidenceCode;

	/**
	 * Held as Object, so it may be a Boolean, a number, a String or null; code that branches on it
	 * has to handle whichever form it is given.
	 */
	private Object fireInfoFlag;

	private Object bigType;

	private Object smallType;

	/**
	 * The four subordinate* fields here are distinct from the three subordinat* fields at the end
	 * of the list; each has its own getter and setter, and they never share a value.
	 */
	private Object subordinateName;

	private Object subordinateTel;

	private Object subordinateChargeTel;

	private Object subordinateAddress;

	private Object dangerSituation;

	private Object lineType;

	private Object unitAddress;

	private Object unitChargeName;

	private Object tubeUnitName;

	private Object tubeUnitTel;

	private String gridName;

	/**
	 * Primitive double, so it can never be null: if setY was never called, getY reports 0.0,
	 * indistinguishable from a stored zero.
	 */
	private double y;

	/**
	 * Not tied to y; setX and setY are separate calls, so a reader may see one updated and the
	 * other still at its previous value or at 0.0.
	 */
	private double x;
	/**
	 * Stored as a single String; any structure inside it is neither parsed nor checked here.
	 */
	private String equipment;
	/**
	 * Object-typed like most date-like fields, unlike createDate below, which is a String.
	 */
	private Object visitDate;

	/**
	 * Held as a String rather than a date object; no parsing happens here, so its format is
	 * whatever the setter was given, and comparing two values as Strings orders them by
	 * characters, not by time.
	 */
	private String createDate;

	private Object registerManagerUnit;

	private Object placeAttribute;

	/**
	 * Because the getter is getIsOpenOutside returning Object rather than an is-method returning
	 * boolean, JavaBeans naming gives a property called isOpenOutside, not openOutside.
	 */
	private Object isOpenOutside;

	private Object openDate;

	/**
	 * No ordering between openDate and closeDate is checked; a closeDate earlier than openDate is
	 * accepted and kept.
	 */
	private Object closeDate;

	private Object isCharge;

	private Object theaterPlaceLevel;

	private Object businessScope;

	private Object licenseStatus;

	private Object otherPeopleNum;

	private Object contactNumber;

	/**
	 * The accessors keep this exact spelling, getHygienicLicensLevel and setHygienicLicensLevel,
	 * so any lookup by property name must use it as written.
	 */
	private Object hygienicLicensLevel;

	private Object hotelStar;

	/**
	 * A separate field from startDate further down; getStarDate and getStartDate read different
	 * fields and never return each other's value.
	 */
	private Object starDate;

	private Object stationLevel;

	private Object stationNature;

	private Object stationType;

	private Object otherNum;

	/**
	 * parkingFreeHour and parkingFreeCapped are Object, so a String "2" and an Integer 2 are both
	 * accepted and come back unchanged; equals between those two is false.
	 */
	private Object parkingFreeHour;

	private Object parkingFreeCapped;

	private Object refuelingGasLevel;

	private Object dangerousLicenseCode;

	private Object dangerousLicenseLevel;

	private Object licenseValidStart;

	/**
	 * No check ties this to licenseValidStart; a deadline before the start is stored without
	 * complaint.
	 */
	private Object licenseValidDeadline;

	private Object registerAddr;

	private Object storageAddress;

	private Object schoolIdentificationCode;

	private Object schoolWebsite;

	private Object schoolType;

	private Object schoolLevel;

	private Object officeTelephone;

	private Object officeFax;

	private Object administrativeName;

	private Object administrativePhone;

	private Object governmentName;

	private Object governmentPhone;

	/**
	 * Count-like values stored as Object, so arithmetic needs a cast to a numeric type first; a
	 * null here, cast to Integer and unboxed, throws NullPointerException.
	 */
	private Object studentNum;

	private Object teacherNum;

	private Object placeNature;

	private Object placeLevel;

	private Object stageCarNumber;

	private Object assessRatingSituation;

	/**
	 * One of several area-like fields alongside placeArea and areaCovered; each is stored on its
	 * own and none is computed from another.
	 */
	private Object actualUserArea;

	private Object postalCode;

	private Object hospitalLevel;

	private Object hospitalNature;

	private Object medicalTreatmentSubjects;

	private Object doctorsNumber;

	private Object nursesNumber;

	private Object applicantName;

	private Object clinicDoctorTitle;

	private Object registerCapital;

	private Object pharmacistNum;

	private Object evaluationUnit;

	private Object identifyTime;

	/**
	 * Object-typed, so values may arrive as different numeric or text types across records;
	 * comparing them numerically requires the reader to convert each one first.
	 */
	private Object ticketPrice;

	private Object scenicLevel;

	private Object bankType;

	/**
	 * String kept separately from id at the top; the class never copies one into the other.
	 */
	private String placeId;

	private Object fireManagerName;

	private Object fireManagerPhone;

	private Object fireBuildingHeight;

	private Object fireBuildingArchitecture;

	private Object fireGroundNum;

	private Object fireUndergroundNum;

	/**
	 * Independent of openDate, businessHours and workTime; the class does not derive any of them
	 * from the others.
	 */
	private Object openTime;

	/**
	 * securityName and securityPhone are String while fireManagerName and fireManagerPhone just
	 * above are Object, so their getters have different return types.
	 */
	private String securityName;

	private String securityPhone;

	private Object physicalNum;

	private Object supervisionNum;

	private Object supermarketType;

	private Object supermarketScale;

	private Object businessHours;

	private Object hotelType;

	private Object hotelNature;

	private Object houseNum;

	private Object websiteLength;

	private Object benefitRegion;

	private Object benefitNum;

	private Object waterType;

	private Object waterPlace;

	private Object waterRegion;

	private Object waterYearNum;

	private Object waterScalePeople;

	private Object waterScaleOther;

	private Object supplyType;

	private Object fillingNum;

	private Object businessRange;

	private Object isVideo;

	private Object gasNum;

	private Object registerType;

	private Object brand;

	private Object cameraNum;

	/**
	 * Under JavaBeans naming getCheckXnum gives the property checkXnum, distinct from isCheckX
	 * below; they are separate fields with no link.
	 */
	private Object checkXnum;

	private Object isCheck;

	private Object isReal;

	/**
	 * Its accessors getIsCheckX and setIsCheckX give the property name isCheckX; like isCheck and
	 * isReal it is Object, not boolean, so it can be null.
	 */
	private Object isCheckX;

	/**
	 * A separate field from licenseNumber further down; setting one leaves the other untouched.
	 */
	private Object licenceNum;

	private Object validityDate;

	private Object businessType;

	private Object carNum;

	private Object typological;

	private Object email;

	private Object schoolRange;

	private Object workTime;

	private Object complaintTel;

	private Object approvedUnit;

	/**
	 * Kept apart from registerManagerUnit; neither is filled from the other.
	 */
	private Object registerManagerDate;

	private Object facultyPeople;

	private Object areaCovered;

	private Object schoolContent;

	private Object qualificationsNum;

	private Object qualificationsUnit;

	private Object qualificationsDate;

	private Object wareAddress;

	private Object isLicense;

	private Object licenseNumber;

	private Object licenseRange;

	private Object startDate;

	private Object matchAttribute;

	private Object actualproperty;

	/**
	 * String field whose accessors sit at the very end of the class, after the subordinat*
	 * accessors, rather than in declaration order.
	 */
	private String areaName;

	/**
	 * The subordinat* fields are separate from the subordinate* fields above; a value set through
	 * setSubordinateTel is not visible through getSubordinatTel.
	 */
	private Object subordinatTel;

	private Object subordinatChargeTel;

	private Object subordinatAddress;

	/**
	 * Every accessor below has one of two shapes: a getter returns its field as stored, and a
	 * setter assigns its argument, with no validation, copying or change notification.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Overwrites without checks; passing null clears the id, and calling it twice keeps only the
	 * last value.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public Object getRemark() {
		return remark;
	}

	/**
	 * Stores the reference itself, so if the caller later mutates that object, getRemark reflects
	 * the change because no copy is taken.
	 */
	public void setRemark(Object remark) {
		this.remark = remark;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getDelReason() {
		return delReason;
	}

	public void setDelReason(String delReason) {
		this.delReason = delReason;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public Object getPlaceCode() {
		return placeCode;
	}

	/**
	 * Accepts any object; one record set with a String and another with an Integer return values
	 * of different types from getPlaceCode.
	 */
	public void setPlaceCode(Object placeCode) {
		this.placeCode = placeCode;
	}

	public String getPlaceAddr() {
		return placeAddr;
	}

	public void setPlaceAddr(String placeAddr) {
		this.placeAddr = placeAddr;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public Object getPlaceBuildingCode() {
		return placeBuildingCode;
	}

	public void setPlaceBuildingCode(Object placeBuildingCode) {
		this.placeBuildingCode = placeBuildingCode;
	}

	public Object getTagtype() {
		return tagtype;
	}

	public void setTagtype(Object tagtype) {
		this.tagtype = tagtype;
	}

	public String getPlaceTypeMax() {
		return placeTypeMax;
	}

	public void setPlaceTypeMax(String placeTypeMax) {
		this.placeTypeMax = placeTypeMax;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	public Object getPlaceArea() {
		return placeArea;
	}

	public void setPlaceArea(Object placeArea) {
		this.placeArea = placeArea;
	}

	public String getPlaceUseType() {
		return placeUseType;
	}

	public void setPlaceUseType(String placeUseType) {
		this.placeUseType = placeUseType;
	}

	public String getPlaceChargeperson() {
		return placeChargeperson;
	}

	public void setPlaceChargeperson(String placeChargeperson) {
		this.placeChargeperson = placeChargeperson;
	}

	public String getPlacePhone() {
		return placePhone;
	}

	public void setPlacePhone(String placePhone) {
		this.placePhone = placePhone;
	}

	public String getPlaceIcard() {
		return placeIcard;
	}

	public void setPlaceIcard(String placeIcard) {
		this.placeIcard = placeIcard;
	}

	public String getPlaceCompetentUnits() {
		return placeCompetentUnits;
	}

	public void setPlaceCompetentUnits(String placeCompetentUnits) {
		this.placeCompetentUnits = placeCompetentUnits;
	}

	/**
	 * Returns the stored Object as is, or null if setRegisterdate was never called; no default
	 * date is substituted.
	 */
	public Object getRegisterdate() {
		return registerdate;
	}

	public void setRegisterdate(Object registerdate) {
		this.registerdate = registerdate;
	}

	public Object getPlaceEmployeeNum() {
		return placeEmployeeNum;
	}

	public void setPlaceEmployeeNum(Object placeEmployeeNum) {
		this.placeEmployeeNum = placeEmployeeNum;
	}

	public Object getPlaceResidenceCode() {
		return placeResidenceCode;
	}

	public void setPlaceResidenceCode(Object placeResidenceCode) {
		this.placeResidenceCode = placeResidenceCode;
	}

	public Object getFireInfoFlag() {
		return fireInfoFlag;
	}

	/**
	 * No normalisation happens on write, so Boolean.TRUE, "1" and 1 are kept as three different
	 * stored values.
	 */
	public void setFireInfoFlag(Object fireInfoFlag) {
		this.fireInfoFlag = fireInfoFlag;
	}

	public Object getBigType() {
		return bigType;
	}

	public void setBigType(Object bigType) {
		this.bigType = bigType;
	}

	public Object getSmallType() {
		return smallType;
	}

	public void setSmallType(Object smallType) {
		this.smallType = smallType;
	}

	public Object getSubordinateName() {
		return subordinateName;
	}

	public void setSubordinateName(Object subordinateName) {
		this.subordinateName = subordinateName;
	}

	public Object getSubordinateTel() {
		return subordinateTel;
	}

	public void setSubordinateTel(Object subordinateTel) {
		this.subordinateTel = subordinateTel;
	}

	public Object getSubordinateChargeTel() {
		return subordinateChargeTel;
	}

	public void setSubordinateChargeTel(Object subordinateChargeTel) {
		this.subordinateChargeTel = subordinateChargeTel;
	}

	public Object getSubordinateAddress() {
		return subordinateAddress;
	}

	public void setSubordinateAddress(Object subordinateAddress) {
		this.subordinateAddress = subordinateAddress;
	}

	public Object getDangerSituation() {
		return dangerSituation;
	}

	public void setDangerSituation(Object dangerSituation) {
		this.dangerSituation = dangerSituation;
	}

	public Object getLineType() {
		return lineType;
	}

	public void setLineType(Object lineType) {
		this.lineType = lineType;
	}

	public Object getUnitAddress() {
		return unitAddress;
	}

	public void setUnitAddress(Object unitAddress) {
		this.unitAddress = unitAddress;
	}

	public Object getUnitChargeName() {
		return unitChargeName;
	}

	public void setUnitChargeName(Object unitChargeName) {
		this.unitChargeName = unitChargeName;
	}

	public Object getTubeUnitName() {
		return tubeUnitName;
	}

	public void setTubeUnitName(Object tubeUnitName) {
		this.tubeUnitName = tubeUnitName;
	}

	public Object getTubeUnitTel() {
		return tubeUnitTel;
	}

	public void setTubeUnitTel(Object tubeUnitTel) {
		this.tubeUnitTel = tubeUnitTel;
	}

	public String getGridName() {
		return gridName;
	}

	public void setGridName(String gridName) {
		this.gridName = gridName;
	}

	/**
	 * Returns the primitive by value, so changing the returned number does not affect this record.
	 */
	public double getY() {
		return y;
	}

	/**
	 * Accepts any double, including NaN and the infinities, with no range check.
	 */
	public void setY(double y) {
		this.y = y;
	}

	public double getX() {
		return x;
	}

	/**
	 * Same behaviour as setY: no range check, and NaN is stored as given.
	 */
	public void setX(double x) {
		this.x = x;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public Object getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(Object visitDate) {
		this.visitDate = visitDate;
	}

	/**
	 * Returns the raw String; callers that need a date must parse it themselves and handle null
	 * when it was never set.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Object getRegisterManagerUnit() {
		return registerManagerUnit;
	}

	public void setRegisterManagerUnit(Object registerManagerUnit) {
		this.registerManagerUnit = registerManagerUnit;
	}

	public Object getPlaceAttribute() {
		return placeAttribute;
	}

	public void setPlaceAttribute(Object placeAttribute) {
		this.placeAttribute = placeAttribute;
	}

	/**
	 * Returns Object, not boolean, so using it in a condition requires a cast, and a null value
	 * must be checked first.
	 */
	public Object getIsOpenOutside() {
		return isOpenOutside;
	}

	public void setIsOpenOutside(Object isOpenOutside) {
		this.isOpenOutside = isOpenOutside;
	}

	public Object getOpenDate() {
		return openDate;
	}

	public void setOpenDate(Object openDate) {
		this.openDate = openDate;
	}

	public Object getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Object closeDate) {
		this.closeDate = closeDate;
	}

	public Object getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(Object isCharge) {
		this.isCharge = isCharge;
	}

	public Object getTheaterPlaceLevel() {
		return theaterPlaceLevel;
	}

	public void setTheaterPlaceLevel(Object theaterPlaceLevel) {
		this.theaterPlaceLevel = theaterPlaceLevel;
	}

	public Object getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(Object businessScope) {
		this.businessScope = businessScope;
	}

	public Object getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(Object licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

	public Object getOtherPeopleNum() {
		return otherPeopleNum;
	}

	public void setOtherPeopleNum(Object otherPeopleNum) {
		this.otherPeopleNum = otherPeopleNum;
	}

	public Object getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(Object contactNumber) {
		this.contactNumber = contactNumber;
	}

	public Object getHygienicLicensLevel() {
		return hygienicLicensLevel;
	}

	public void setHygienicLicensLevel(Object hygienicLicensLevel) {
		this.hygienicLicensLevel = hygienicLicensLevel;
	}

	/**
	 * Returns the stored value unchanged; no default or level range is applied.
	 */
	public Object getHotelStar() {
		return hotelStar;
	}

	public void setHotelStar(Object hotelStar) {
		this.hotelStar = hotelStar;
	}

	public Object getStarDate() {
		return starDate;
	}

	public void setStarDate(Object starDate) {
		this.starDate = starDate;
	}

	public Object getStationLevel() {
		return stationLevel;
	}

	public void setStationLevel(Object stationLevel) {
		this.stationLevel = stationLevel;
	}

	public Object getStationNature() {
		return stationNature;
	}

	public void setStationNature(Object stationNature) {
		this.stationNature = stationNature;
	}

	public Object getStationType() {
		return stationType;
	}

	public void setStationType(Object stationType) {
		this.stationType = stationType;
	}

	public Object getOtherNum() {
		return otherNum;
	}

	public void setOtherNum(Object otherNum) {
		this.otherNum = otherNum;
	}

	public Object getParkingFreeHour() {
		return parkingFreeHour;
	}

	public void setParkingFreeHour(Object parkingFreeHour) {
		this.parkingFreeHour = parkingFreeHour;
	}

	public Object getParkingFreeCapped() {
		return parkingFreeCapped;
	}

	public void setParkingFreeCapped(Object parkingFreeCapped) {
		this.parkingFreeCapped = parkingFreeCapped;
	}

	public Object getRefuelingGasLevel() {
		return refuelingGasLevel;
	}

	public void setRefuelingGasLevel(Object refuelingGasLevel) {
		this.refuelingGasLevel = refuelingGasLevel;
	}

	public Object getDangerousLicenseCode() {
		return dangerousLicenseCode;
	}

	public void setDangerousLicenseCode(Object dangerousLicenseCode) {
		this.dangerousLicenseCode = dangerousLicenseCode;
	}

	public Object getDangerousLicenseLevel() {
		return dangerousLicenseLevel;
	}

	public void setDangerousLicenseLevel(Object dangerousLicenseLevel) {
		this.dangerousLicenseLevel = dangerousLicenseLevel;
	}

	public Object getLicenseValidStart() {
		return licenseValidStart;
	}

	public void setLicenseValidStart(Object licenseValidStart) {
		this.licenseValidStart = licenseValidStart;
	}

	public Object getLicenseValidDeadline() {
		return licenseValidDeadline;
	}

	/**
	 * Stores the value without comparing it to licenseValidStart.
	 */
	public void setLicenseValidDeadline(Object licenseValidDeadline) {
		this.licenseValidDeadline = licenseValidDeadline;
	}

	public Object getRegisterAddr() {
		return registerAddr;
	}

	public void setRegisterAddr(Object registerAddr) {
		this.registerAddr = registerAddr;
	}

	public Object getStorageAddress() {
		return storageAddress;
	}

	public void setStorageAddress(Object storageAddress) {
		this.storageAddress = storageAddress;
	}

	public Object getSchoolIdentificationCode() {
		return schoolIdentificationCode;
	}

	public void setSchoolIdentificationCode(Object schoolIdentificationCode) {
		this.schoolIdentificationCode = schoolIdentificationCode;
	}

	public Object getSchoolWebsite() {
		return schoolWebsite;
	}

	public void setSchoolWebsite(Object schoolWebsite) {
		this.schoolWebsite = schoolWebsite;
	}

	public Object getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(Object schoolType) {
		this.schoolType = schoolType;
	}

	public Object getSchoolLevel() {
		return schoolLevel;
	}

	public void setSchoolLevel(Object schoolLevel) {
		this.schoolLevel = schoolLevel;
	}

	public Object getOfficeTelephone() {
		return officeTelephone;
	}

	public void setOfficeTelephone(Object officeTelephone) {
		this.officeTelephone = officeTelephone;
	}

	public Object getOfficeFax() {
		return officeFax;
	}

	public void setOfficeFax(Object officeFax) {
		this.officeFax = officeFax;
	}

	public Object getAdministrativeName() {
		return administrativeName;
	}

	public void setAdministrativeName(Object administrativeName) {
		this.administrativeName = administrativeName;
	}

	public Object getAdministrativePhone() {
		return administrativePhone;
	}

	public void setAdministrativePhone(Object administrativePhone) {
		this.administrativePhone = administrativePhone;
	}

	public Object getGovernmentName() {
		return governmentName;
	}

	public void setGovernmentName(Object governmentName) {
		this.governmentName = governmentName;
	}

	public Object getGovernmentPhone() {
		return governmentPhone;
	}

	public void setGovernmentPhone(Object governmentPhone) {
		this.governmentPhone = governmentPhone;
	}

	/**
	 * Returns Object; a caller needing an int must cast and unbox, which fails on null or on a
	 * value that is not a number.
	 */
	public Object getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(Object studentNum) {
		this.studentNum = studentNum;
	}

	public Object getTeacherNum() {
		return teacherNum;
	}

	public void setTeacherNum(Object teacherNum) {
		this.teacherNum = teacherNum;
	}

	public Object getPlaceNature() {
		return placeNature;
	}

	public void setPlaceNature(Object placeNature) {
		this.placeNature = placeNature;
	}

	public Object getPlaceLevel() {
		return placeLevel;
	}

	public void setPlaceLevel(Object placeLevel) {
		this.placeLevel = placeLevel;
	}

	public Object getStageCarNumber() {
		return stageCarNumber;
	}

	public void setStageCarNumber(Object stageCarNumber) {
		this.stageCarNumber = stageCarNumber;
	}

	public Object getAssessRatingSituation() {
		return assessRatingSituation;
	}

	public void setAssessRatingSituation(Object assessRatingSituation) {
		this.assessRatingSituation = assessRatingSituation;
	}

	public Object getActualUserArea() {
		return actualUserArea;
	}

	public void setActualUserArea(Object actualUserArea) {
		this.actualUserArea = actualUserArea;
	}

	public Object getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(Object postalCode) {
		this.postalCode = postalCode;
	}

	public Object getHospitalLevel() {
		return hospitalLevel;
	}

	public void setHospitalLevel(Object hospitalLevel) {
		this.hospitalLevel = hospitalLevel;
	}

	public Object getHospitalNature() {
		return hospitalNature;
	}

	public void setHospitalNature(Object hospitalNature) {
		this.hospitalNature = hospitalNature;
	}

	public Object getMedicalTreatmentSubjects() {
		return medicalTreatmentSubjects;
	}

	public void setMedicalTreatmentSubjects(Object medicalTreatmentSubjects) {
		this.medicalTreatmentSubjects = medicalTreatmentSubjects;
	}

	public Object getDoctorsNumber() {
		return doctorsNumber;
	}

	public void setDoctorsNumber(Object doctorsNumber) {
		this.doctorsNumber = doctorsNumber;
	}

	public Object getNursesNumber() {
		return nursesNumber;
	}

	public void setNursesNumber(Object nursesNumber) {
		this.nursesNumber = nursesNumber;
	}

	public Object getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(Object applicantName) {
		this.applicantName = applicantName;
	}

	public Object getClinicDoctorTitle() {
		return clinicDoctorTitle;
	}

	public void setClinicDoctorTitle(Object clinicDoctorTitle) {
		this.clinicDoctorTitle = clinicDoctorTitle;
	}

	public Object getRegisterCapital() {
		return registerCapital;
	}

	public void setRegisterCapital(Object registerCapital) {
		this.registerCapital = registerCapital;
	}

	public Object getPharmacistNum() {
		return pharmacistNum;
	}

	public void setPharmacistNum(Object pharmacistNum) {
		this.pharmacistNum = pharmacistNum;
	}

	public Object getEvaluationUnit() {
		return evaluationUnit;
	}

	public void setEvaluationUnit(Object evaluationUnit) {
		this.evaluationUnit = evaluationUnit;
	}

	public Object getIdentifyTime() {
		return identifyTime;
	}

	public void setIdentifyTime(Object identifyTime) {
		this.identifyTime = identifyTime;
	}

	/**
	 * Returns whatever type setTicketPrice was given, so two records may report prices of
	 * different Java types.
	 */
	public Object getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(Object ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public Object getScenicLevel() {
		return scenicLevel;
	}

	public void setScenicLevel(Object scenicLevel) {
		this.scenicLevel = scenicLevel;
	}

	public Object getBankType() {
		return bankType;
	}

	public void setBankType(Object bankType) {
		this.bankType = bankType;
	}

	/**
	 * Returns only placeId; it never falls back to id when placeId is null.
	 */
	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public Object getFireManagerName() {
		return fireManagerName;
	}

	public void setFireManagerName(Object fireManagerName) {
		this.fireManagerName = fireManagerName;
	}

	public Object getFireManagerPhone() {
		return fireManagerPhone;
	}

	public void setFireManagerPhone(Object fireManagerPhone) {
		this.fireManagerPhone = fireManagerPhone;
	}

	public Object getFireBuildingHeight() {
		return fireBuildingHeight;
	}

	public void setFireBuildingHeight(Object fireBuildingHeight) {
		this.fireBuildingHeight = fireBuildingHeight;
	}

	public Object getFireBuildingArchitecture() {
		return fireBuildingArchitecture;
	}

	public void setFireBuildingArchitecture(Object fireBuildingArchitecture) {
		this.fireBuildingArchitecture = fireBuildingArchitecture;
	}

	public Object getFireGroundNum() {
		return fireGroundNum;
	}

	public void setFireGroundNum(Object fireGroundNum) {
		this.fireGroundNum = fireGroundNum;
	}

	public Object getFireUndergroundNum() {
		return fireUndergroundNum;
	}

	public void setFireUndergroundNum(Object fireUndergroundNum) {
		this.fireUndergroundNum = fireUndergroundNum;
	}

	public Object getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Object openTime) {
		this.openTime = openTime;
	}

	public String getSecurityName() {
		return securityName;
	}

	/**
	 * Takes a String, unlike the Object-typed fire manager setters just above; null is accepted.
	 */
	public void setSecurityName(String securityName) {
		this.securityName = securityName;
	}

	public String getSecurityPhone() {
		return securityPhone;
	}

	public void setSecurityPhone(String securityPhone) {
		this.securityPhone = securityPhone;
	}

	public Object getPhysicalNum() {
		return physicalNum;
	}

	public void setPhysicalNum(Object physicalNum) {
		this.physicalNum = physicalNum;
	}

	public Object getSupervisionNum() {
		return supervisionNum;
	}

	public void setSupervisionNum(Object supervisionNum) {
		this.supervisionNum = supervisionNum;
	}

	public Object getSupermarketType() {
		return supermarketType;
	}

	public void setSupermarketType(Object supermarketType) {
		this.supermarketType = supermarketType;
	}

	public Object getSupermarketScale() {
		return supermarketScale;
	}

	public void setSupermarketScale(Object supermarketScale) {
		this.supermarketScale = supermarketScale;
	}

	public Object getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(Object businessHours) {
		this.businessHours = businessHours;
	}

	public Object getHotelType() {
		return hotelType;
	}

	public void setHotelType(Object hotelType) {
		this.hotelType = hotelType;
	}

	public Object getHotelNature() {
		return hotelNature;
	}

	public void setHotelNature(Object hotelNature) {
		this.hotelNature = hotelNature;
	}

	public Object getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(Object houseNum) {
		this.houseNum = houseNum;
	}

	public Object getWebsiteLength() {
		return websiteLength;
	}

	public void setWebsiteLength(Object websiteLength) {
		this.websiteLength = websiteLength;
	}

	public Object getBenefitRegion() {
		return benefitRegion;
	}

	public void setBenefitRegion(Object benefitRegion) {
		this.benefitRegion = benefitRegion;
	}

	public Object getBenefitNum() {
		return benefitNum;
	}

	public void setBenefitNum(Object benefitNum) {
		this.benefitNum = benefitNum;
	}

	public Object getWaterType() {
		return waterType;
	}

	public void setWaterType(Object waterType) {
		this.waterType = waterType;
	}

	public Object getWaterPlace() {
		return waterPlace;
	}

	public void setWaterPlace(Object waterPlace) {
		this.waterPlace = waterPlace;
	}

	public Object getWaterRegion() {
		return waterRegion;
	}

	public void setWaterRegion(Object waterRegion) {
		this.waterRegion = waterRegion;
	}

	public Object getWaterYearNum() {
		return waterYearNum;
	}

	public void setWaterYearNum(Object waterYearNum) {
		this.waterYearNum = waterYearNum;
	}

	public Object getWaterScalePeople() {
		return waterScalePeople;
	}

	public void setWaterScalePeople(Object waterScalePeople) {
		this.waterScalePeople = waterScalePeople;
	}

	public Object getWaterScaleOther() {
		return waterScaleOther;
	}

	public void setWaterScaleOther(Object waterScaleOther) {
		this.waterScaleOther = waterScaleOther;
	}

	public Object getSupplyType() {
		return supplyType;
	}

	public void setSupplyType(Object supplyType) {
		this.supplyType = supplyType;
	}

	public Object getFillingNum() {
		return fillingNum;
	}

	public void setFillingNum(Object fillingNum) {
		this.fillingNum = fillingNum;
	}

	public Object getBusinessRange() {
		return businessRange;
	}

	public void setBusinessRange(Object businessRange) {
		this.businessRange = businessRange;
	}

	public Object getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(Object isVideo) {
		this.isVideo = isVideo;
	}

	public Object getGasNum() {
		return gasNum;
	}

	public void setGasNum(Object gasNum) {
		this.gasNum = gasNum;
	}

	public Object getRegisterType() {
		return registerType;
	}

	public void setRegisterType(Object registerType) {
		this.registerType = registerType;
	}

	public Object getBrand() {
		return brand;
	}

	public void setBrand(Object brand) {
		this.brand = brand;
	}

	public Object getCameraNum() {
		return cameraNum;
	}

	public void setCameraNum(Object cameraNum) {
		this.cameraNum = cameraNum;
	}

	/**
	 * Reads only checkXnum, independent of isCheckX.
	 */
	public Object getCheckXnum() {
		return checkXnum;
	}

	public void setCheckXnum(Object checkXnum) {
		this.checkXnum = checkXnum;
	}

	public Object getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Object isCheck) {
		this.isCheck = isCheck;
	}

	public Object getIsReal() {
		return isReal;
	}

	public void setIsReal(Object isReal) {
		this.isReal = isReal;
	}

	/**
	 * Returns the raw Object, which may be null when setIsCheckX was never called.
	 */
	public Object getIsCheckX() {
		return isCheckX;
	}

	public void setIsCheckX(Object isCheckX) {
		this.isCheckX = isCheckX;
	}

	public Object getLicenceNum() {
		return licenceNum;
	}

	public void setLicenceNum(Object licenceNum) {
		this.licenceNum = licenceNum;
	}

	public Object getValidityDate() {
		return validityDate;
	}

	public void setValidityDate(Object validityDate) {
		this.validityDate = validityDate;
	}

	public Object getBusinessType() {
		return businessType;
	}

	public void setBusinessType(Object businessType) {
		this.businessType = businessType;
	}

	public Object getCarNum() {
		return carNum;
	}

	public void setCarNum(Object carNum) {
		this.carNum = carNum;
	}

	public Object getTypological() {
		return typological;
	}

	public void setTypological(Object typological) {
		this.typological = typological;
	}

	/**
	 * Returns the stored Object unchanged; no format check is applied when it is set.
	 */
	public Object getEmail() {
		return email;
	}

	public void setEmail(Object email) {
		this.email = email;
	}

	public Object getSchoolRange() {
		return schoolRange;
	}

	public void setSchoolRange(Object schoolRange) {
		this.schoolRange = schoolRange;
	}

	public Object getWorkTime() {
		return workTime;
	}

	public void setWorkTime(Object workTime) {
		this.workTime = workTime;
	}

	public Object getComplaintTel() {
		return complaintTel;
	}

	public void setComplaintTel(Object complaintTel) {
		this.complaintTel = complaintTel;
	}

	public Object getApprovedUnit() {
		return approvedUnit;
	}

	public void setApprovedUnit(Object approvedUnit) {
		this.approvedUnit = approvedUnit;
	}

	public Object getRegisterManagerDate() {
		return registerManagerDate;
	}

	public void setRegisterManagerDate(Object registerManagerDate) {
		this.registerManagerDate = registerManagerDate;
	}

	public Object getFacultyPeople() {
		return facultyPeople;
	}

	public void setFacultyPeople(Object facultyPeople) {
		this.facultyPeople = facultyPeople;
	}

	public Object getAreaCovered() {
		return areaCovered;
	}

	public void setAreaCovered(Object areaCovered) {
		this.areaCovered = areaCovered;
	}

	public Object getSchoolContent() {
		return schoolContent;
	}

	public void setSchoolContent(Object schoolContent) {
		this.schoolContent = schoolContent;
	}

	public Object getQualificationsNum() {
		return qualificationsNum;
	}

	public void setQualificationsNum(Object qualificationsNum) {
		this.qualificationsNum = qualificationsNum;
	}

	public Object getQualificationsUnit() {
		return qualificationsUnit;
	}

	public void setQualificationsUnit(Object qualificationsUnit) {
		this.qualificationsUnit = qualificationsUnit;
	}

	public Object getQualificationsDate() {
		return qualificationsDate;
	}

	public void setQualificationsDate(Object qualificationsDate) {
		this.qualificationsDate = qualificationsDate;
	}

	public Object getWareAddress() {
		return wareAddress;
	}

	public void setWareAddress(Object wareAddress) {
		this.wareAddress = wareAddress;
	}

	public Object getIsLicense() {
		return isLicense;
	}

	public void setIsLicense(Object isLicense) {
		this.isLicense = isLicense;
	}

	public Object getLicenseNumber() {
		return licenseNumber;
	}

	/**
	 * Writes licenseNumber only; licenceNum keeps its own value.
	 */
	public void setLicenseNumber(Object licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public Object getLicenseRange() {
		return licenseRange;
	}

	public void setLicenseRange(Object licenseRange) {
		this.licenseRange = licenseRange;
	}

	public Object getStartDate() {
		return startDate;
	}

	public void setStartDate(Object startDate) {
		this.startDate = startDate;
	}

	public Object getMatchAttribute() {
		return matchAttribute;
	}

	public void setMatchAttribute(Object matchAttribute) {
		this.matchAttribute = matchAttribute;
	}

	/**
	 * Accessor name keeps the field's lower-case spelling, so the bean property is actualproperty.
	 */
	public Object getActualproperty() {
		return actualproperty;
	}

	public void setActualproperty(Object actualproperty) {
		this.actualproperty = actualproperty;
	}

	/**
	 * Reads subordinatTel only, never subordinateTel, even when this one is null.
	 */
	public Object getSubordinatTel() {
		return subordinatTel;
	}

	public void setSubordinatTel(Object subordinatTel) {
		this.subordinatTel = subordinatTel;
	}

	public Object getSubordinatChargeTel() {
		return subordinatChargeTel;
	}

	public void setSubordinatChargeTel(Object subordinatChargeTel) {
		this.subordinatChargeTel = subordinatChargeTel;
	}

	/**
	 * Reads subordinatAddress alone; subordinateAddress above is a separate value.
	 */
	public Object getSubordinatAddress() {
		return subordinatAddress;
	}

	public void setSubordinatAddress(Object subordinatAddress) {
		this.subordinatAddress = subordinatAddress;
	}

	/**
	 * Returns the String as stored, or null if setAreaName was never called.
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * Last mutator in the class; like every other setter it assigns the argument with no check, so
	 * null or empty text is kept.
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
