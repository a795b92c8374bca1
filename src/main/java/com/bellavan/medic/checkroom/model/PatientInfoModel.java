/*
 * Holds one patient's full record as forty-two String fields covering the patient, the stay, care
 * staff, address, contact and costs. Every field has a getter and setter that store or return the
 * value unchanged, with no validation, parsing or derived fields, so dates, ages and amounts
 * arrive and leave as text. Nothing here ties related fields together, so keeping pairs such as
 * DepartId and Depart consistent is up to whoever fills the object.
 */
package com.bellavan.medic.checkroom.model;

public class PatientInfoModel {
    /**
     * Id and PatientId are two separate fields; neither is set from the other, so code looking a
     * patient up must pick the right one.
     */
    private String Id;
    private String PatientId;
    private String Name;
    private String HospitalNum;
    private String Nursing;
    private String Condition;
    /**
     * OutpatientDiagnosis, BeHospitalDiagnosis and DefiniteDiagnosis are stored side by side; none
     * overrides another, so a reader wanting one diagnosis has to choose among them.
     */
    private String OutpatientDiagnosis;
    private String BeHospitalDiagnosis;
    private String DefiniteDiagnosis;
    private String Surgery;
    private String Diet;
    private String Allergen;
    private String Introduction;
    /**
     * DepartId and Depart are independent; setting one leaves the other as it was, so update both
     * when the department changes.
     */
    private String DepartId;
    private String Depart;
    /**
     * Doctors and DoctorsId follow the same pattern as the department pair, stored and changed
     * separately; Nurse has no matching id field.
     */
    private String Doctors;
    private String DoctorsId;
    private String Nurse;
    private String WordNum;
    /**
     * WordNum and BedNum are Strings, so values keep any leading zeros or letters and compare as
     * text, not as numbers.
     */
    private String BedNum;
    /**
     * Held as raw text with no date type or format check, so sorting by it orders characters, not
     * times.
     */
    private String BeHospitalTime;
    private String Sex;
    private String Nation;
    /**
     * Age and Birthday are kept separately and nothing recomputes Age from Birthday, so the two
     * can disagree if only one is updated.
     */
    private String Age;
    private String Birthday;
    private String CardID;
    private String Merry;
    /**
     * Province, City, County, Country, Village and Address are separate parts; no method joins
     * them into one line, so display code must assemble them itself.
     */
    private String Province;
    private String City;
    private String County;
    private String Country;
    private String Village;
    private String Address;
    private String ZipCode;
    private String PatientTel;
    /**
     * Only one set of ContactName, Relationship and ContactTel fits, so setting a second contact
     * overwrites the first.
     */
    private String ContactName;
    private String Relationship;
    private String ContactTel;
    /**
     * The four cost fields are text and no arithmetic links them here; RemainingCost, for one, is
     * whatever was set, not computed from TotalCost and AdvanceCost.
     */
    private String TotalCost;
    private String AdvanceCost;
    private String RemainingCost;
    private String LackingCost;

    /**
     * Each getter returns the stored reference as is, so an unset field reads as null.
     */
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getHospitalNum() {
        return HospitalNum;
    }

    public void setHospitalNum(String HospitalNum) {
        this.HospitalNum = HospitalNum;
    }

    public String getNursing() {
        return Nursing;
    }

    public void setNursing(String Nursing) {
        this.Nursing = Nursing;
    }

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String Condition) {
        this.Condition = Condition;
    }

    public String getOutpatientDiagnosis() {
        return OutpatientDiagnosis;
    }

    public void setOutpatientDiagnosis(String OutpatientDiagnosis) {
        this.OutpatientDiagnosis = OutpatientDiagnosis;
    }

    public String getBeHospitalDiagnosis() {
        return BeHospitalDiagnosis;
    }

    public void setBeHospitalDiagnosis(String BeHospitalDiagnosis) {
        this.BeHospitalDiagnosis = BeHospitalDiagnosis;
    }

    public String getDefiniteDiagnosis() {
        return DefiniteDiagnosis;
    }

    public void setDefiniteDiagnosis(String DefiniteDiagnosis) {
        this.DefiniteDiagnosis = DefiniteDiagnosis;
    }

    public String getSurgery() {
        return Surgery;
    }

    public void setSurgery(String Surgery) {
        this.Surgery = Surgery;
    }

    public String getDiet() {
        return Diet;
    }

    public void setDiet(String Diet) {
        this.Diet = Diet;
    }

    public String getAllergen() {
        return Allergen;
    }

    public void setAllergen(String Allergen) {
        this.Allergen = Allergen;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public String getDepartId() {
        return DepartId;
    }

    public void setDepartId(String DepartId) {
        this.DepartId = DepartId;
    }

    public String getDepart() {
        return Depart;
    }

    public void setDepart(String Depart) {
        this.Depart = Depart;
    }

    public String getDoctors() {
        return Doctors;
    }

    public void setDoctors(String Doctors) {
        this.Doctors = Doctors;
    }

    public String getDoctorsId() {
        return DoctorsId;
    }

    public void setDoctorsId(String DoctorsId) {
        this.DoctorsId = DoctorsId;
    }

    public String getNurse() {
        return Nurse;
    }

    public void setNurse(String Nurse) {
        this.Nurse = Nurse;
    }

    public String getWordNum() {
        return WordNum;
    }

    public void setWordNum(String WordNum) {
        this.WordNum = WordNum;
    }

    public String getBedNum() {
        return BedNum;
    }

    public void setBedNum(String BedNum) {
        this.BedNum = BedNum;
    }

    public String getBeHospitalTime() {
        return BeHospitalTime;
    }

    public void setBeHospitalTime(String BeHospitalTime) {
        this.BeHospitalTime = BeHospitalTime;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String Nation) {
        this.Nation = Nation;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String CardID) {
        this.CardID = CardID;
    }

    public String getMerry() {
        return Merry;
    }

    public void setMerry(String Merry) {
        this.Merry = Merry;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String Village) {
        this.Village = Village;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getPatientTel() {
        return PatientTel;
    }

    public void setPatientTel(String PatientTel) {
        this.PatientTel = PatientTel;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String ContactName) {
        this.ContactName = ContactName;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String Relationship) {
        this.Relationship = Relationship;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String ContactTel) {
        this.ContactTel = ContactTel;
    }

    public String getTotalCost() {
        return TotalCost;
    }

    public void setTotalCost(String TotalCost) {
        this.TotalCost = TotalCost;
    }

    public String getAdvanceCost() {
        return AdvanceCost;
    }

    public void setAdvanceCost(String AdvanceCost) {
        this.AdvanceCost = AdvanceCost;
    }

    public String getRemainingCost() {
        return RemainingCost;
    }

    public void setRemainingCost(String RemainingCost) {
        this.RemainingCost = RemainingCost;
    }

    public String getLackingCost() {
        return LackingCost;
    }

    /**
     * Last accessor pair; like the others it accepts null or any text without checks.
     */
    public void setLackingCost(String LackingCost) {
        this.LackingCost = LackingCost;
    }
}
