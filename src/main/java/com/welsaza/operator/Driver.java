/*
 * Plain mutable bean: each property is a private field whose getter or setter only reads or writes
 * that one field. Nothing parses, validates, defaults or links fields, so no call order is needed
 * and setting one property never changes another. Callers build an instance with the empty
 * constructor and then call setters for whatever their reply carries. Readers get back exactly
 * what was stored. Every field is a String, int, double or boolean, so Java serialization can
 * write a whole instance, for example as an Intent extra, and read it back with the same values.
 */
package com.welsaza.operator;

import java.io.Serializable;

/**
 * General-purpose row model filled from the backend's JSON replies. The same bean holds drivers,
 * owners, partners, ambulances, countries/states/cities, wallet rows, rides, facilities and
 * income rows, so most screens use only a few of its properties.
 *
 * <p>Fields start as null / 0 / false; callers set what their reply carries.
 */
public class Driver implements Serializable {

    /**
     * Fixed so that Java serialization accepts streams written by an earlier build of this class.
     * Fields added since then read back as null, 0 or false, while a field whose type changed
     * makes reading fail. Adding a field of a type that is not Serializable would make writing any
     * instance throw NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Status-like values come in two forms: the *_status and *_verification fields and check are
     * ints, while active_status, status, rideStatus, ridestatus and isRide are Strings. Compare
     * the String ones with equals, not ==. An int read as 0 cannot tell "never set" from a real
     * zero.
     */
    private String active_status;
    /**
     * Dates such as addedDate, rdate and the *_date fields are kept as the text given and never
     * parsed or checked here, so sorting them sorts strings, not points in time.
     */
    private String addedDate;
    private String address;
    /**
     * Each document field (address_proof, id_proof, pan_card, epic_card, rc, permit, insurance,
     * pollution and the like) is text with its own separate int verification or status field;
     * setting the document never changes that int.
     */
    private String address_proof;
    private int address_status;
    /**
     * Several ids sit side by side (id, driver_id, ambulance_id, owner_id, ownerId, cId, rid,
     * cat_id, countryId, stateId, cityId). Each is its own String, null until set, and the class
     * never copies one into another.
     */
    private String ambulance_id;
    private String ambulanceType;
    /**
     * anIntavailability_status and availablityStatus are two separate ints, so setting one and
     * reading the other gives 0.
     */
    private int anIntavailability_status;
    private int availablityStatus;
    /**
     * Bank details are Strings, so leading zeros survive; turning "0012" into a number would give
     * 12 and lose the first two digits.
     */
    private String bank_account_number;
    private String bank_ifsc_code;
    private String bank_name;
    private String brand;
    private String cabimg;
    private String cabtype;
    private String cancelled_cheque;
    private int cancelled_cheque_verification;
    private String cat_id;
    private int check;
    private int cheque_status;
    /**
     * The accessors keep the field's lower-case c (getcId, setcId), so a search for getCId finds
     * nothing.
     */
    private String cId;
    /**
     * city and cityId, state and stateId, and country, countryId and countryName are independent.
     * Storing a name never fills the id or the reverse, so a row filled only with ids has null
     * names.
     */
    private String city;
    private String cityId;
    private String comments;
    private String country;
    private String countryId;
    private String countryName;
    private String dl_id;
    private String driver_id;
    private String driveramt;
    private String driving_licience;
    private String drivingLicienceDate;
    private String email;
    private String engineNumber;
    private String epic_card;
    private int epic_status;
    private String fitness_certificate;
    private String fitness_certificate_date;
    private int fitness_certificate_verification;
    /**
     * fname and lname start as null, so joining them before both are set gives text like "null
     * null". name is a third field that neither one fills.
     */
    private String fname;
    private String id;
    private String id_proof;
    private String idproof_id;
    private String img;
    private String imgname;
    private String insurance;
    private String insurance_date;
    private int insurance_verification;
    private String isRide;
    /**
     * lat and lon are doubles reading 0.0 until set, while latitude and longitude are separate
     * Strings. Setting one form leaves the other untouched, so a read of 0.0, 0.0 may mean no
     * coordinates were stored.
     */
    private double lat;
    private String latitude;
    private String lname;
    private String login_type;
    private double lon;
    private String longitude;
    /**
     * The two member contacts are four separate Strings; nothing ties a name to its phone number
     * beyond the field names.
     */
    private String member_one_Name;
    private String member_one_phone_number;
    private String member_two_Name;
    private String member_two_phone_number;
    private String model_no;
    private String name;
    private String otp;
    /**
     * overall_rating is an int, so the caller must round or truncate a fractional rating before
     * storing it; a cast of 4.6 stores 4.
     */
    private int overall_rating;
    /**
     * owner_id and ownerId are distinct fields, so writing through setOwner_id and reading through
     * getOwnerId gives null.
     */
    private String owner_id;
    private String ownerId;
    private String pan_card;
    private int pan_status;
    private String permanent_address;
    private String permanent_city;
    private String permanent_country;
    private String permanent_state;
    private String permanent_zipcode;
    private String permit;
    private String permit_date;
    private int permit_verification;
    private String phone;
    private String police_verification_doc;
    private String pollution;
    private String pollution_date;
    private int pollution_verification;
    /**
     * Money values (price, ramount, totalIncome, driveramt) are Strings and no arithmetic happens
     * here. A caller summing them must parse each one: Integer.parseInt("12.50") throws
     * NumberFormatException, while Double.parseDouble("12.50") gives 12.5.
     */
    private String price;
    private String profile_img;
    /**
     * profilePic is an int defaulting to 0 and profile_img is a String defaulting to null. They
     * are set independently, so a row may carry either, both or neither.
     */
    private int profilePic;
    private int psb_status;
    private String public_service_badge;
    private String purchase_year;
    private String ramount;
    private String rc;
    private String rc_date;
    private int rc_verification;
    private String rdate;
    private String rdrop;
    private String rid;
    private String ride_type;
    private String rideStatus;
    private String ridestatus;
    private String road_tax_date;
    private String road_tax_reciept;
    private int road_tax_reciept_verification;
    private String rpickup;
    private String sale_deed;
    private int sale_deed_verification;
    private String seats;
    /**
     * selected is a per-instance flag. Toggling it on one object does not affect another object
     * built for the same row, and it is serialized along with the rest.
     */
    private boolean selected;
    private String state;
    private String stateId;
    private String status;
    private String total_driver;
    private String totalAmb;
    private int totalDistace;
    private String totalIncome;
    private String totalRide;
    /**
     * transection_type is stored as the given int and reads 0 until set; no mapping of the code to
     * a meaning happens in this class.
     */
    private int transection_type;
    private String user_type;
    private String vehicle_no;
    private String vehicle_ownership_proof;
    private int vop_status;
    private String zipcode;

    /**
     * The only constructor sets nothing, so a new instance has every String null, every int 0,
     * both doubles 0.0 and selected false.
     */
    public Driver() {
    }

    /**
     * Accessors do no null checks or copying, so a getter returns exactly the reference last
     * passed to its setter, null included. equals and hashCode are not overridden, so two
     * instances with the same id are different set or map keys, and List.remove finds only the
     * same instance. Nothing is synchronized, so an instance shared between threads needs outside
     * locking.
     */
    public String getActive_status() { return active_status; }
    public void setActive_status(String active_status) { this.active_status = active_status; }
    public String getAddedDate() { return addedDate; }
    public void setAddedDate(String addedDate) { this.addedDate = addedDate; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddress_proof() { return address_proof; }
    public void setAddress_proof(String address_proof) { this.address_proof = address_proof; }
    public int getAddress_status() { return address_status; }
    public void setAddress_status(int address_status) { this.address_status = address_status; }
    public String getAmbulance_id() { return ambulance_id; }
    public void setAmbulance_id(String ambulance_id) { this.ambulance_id = ambulance_id; }
    public String getAmbulanceType() { return ambulanceType; }
    public void setAmbulanceType(String ambulanceType) { this.ambulanceType = ambulanceType; }
    public int getAnIntavailability_status() { return anIntavailability_status; }
    public void setAnIntavailability_status(int anIntavailability_status) { this.anIntavailability_status = anIntavailability_status; }
    public int getAvailablityStatus() { return availablityStatus; }
    public void setAvailablityStatus(int availablityStatus) { this.availablityStatus = availablityStatus; }
    public String getBank_account_number() { return bank_account_number; }
    public void setBank_account_number(String bank_account_number) { this.bank_account_number = bank_account_number; }
    public String getBank_ifsc_code() { return bank_ifsc_code; }
    public void setBank_ifsc_code(String bank_ifsc_code) { this.bank_ifsc_code = bank_ifsc_code; }
    public String getBank_name() { return bank_name; }
    public void setBank_name(String bank_name) { this.bank_name = bank_name; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getCabimg() { return cabimg; }
    public String getCabtype() { return cabtype; }
    public void setCabtype(String cabtype) { this.cabtype = cabtype; }
    public String getCancelled_cheque() { return cancelled_cheque; }
    public void setCancelled_cheque(String cancelled_cheque) { this.cancelled_cheque = cancelled_cheque; }
    public int getCancelled_cheque_verification() { return cancelled_cheque_verification; }
    public void setCancelled_cheque_verification(int cancelled_cheque_verification) { this.cancelled_cheque_verification = cancelled_cheque_verification; }
    public String getCat_id() { return cat_id; }
    public void setCat_id(String cat_id) { this.cat_id = cat_id; }
    public int getCheck() { return check; }
    public int getCheque_status() { return cheque_status; }
    public void setCheque_status(int cheque_status) { this.cheque_status = cheque_status; }
    public String getcId() { return cId; }
    public void setcId(String cId) { this.cId = cId; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryId() { return countryId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public void setDl_id(String dl_id) { this.dl_id = dl_id; }
    public String getDriver_id() { return driver_id; }
    public void setDriver_id(String driver_id) { this.driver_id = driver_id; }
    public void setDriveramt(String driveramt) { this.driveramt = driveramt; }
    public String getDriving_licience() { return driving_licience; }
    public void setDriving_licience(String driving_licience) { this.driving_licience = driving_licience; }
    public String getDrivingLicienceDate() { return drivingLicienceDate; }
    public void setDrivingLicienceDate(String drivingLicienceDate) { this.drivingLicienceDate = drivingLicienceDate; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getEngineNumber() { return engineNumber; }
    public void setEngineNumber(String engineNumber) { this.engineNumber = engineNumber; }
    public String getEpic_card() { return epic_card; }
    public void setEpic_card(String epic_card) { this.epic_card = epic_card; }
    public int getEpic_status() { return epic_status; }
    public void setEpic_status(int epic_status) { this.epic_status = epic_status; }
    public String getFitness_certificate() { return fitness_certificate; }
    public void setFitness_certificate(String fitness_certificate) { this.fitness_certificate = fitness_certificate; }
    public String getFitness_certificate_date() { return fitness_certificate_date; }
    public void setFitness_certificate_date(String fitness_certificate_date) { this.fitness_certificate_date = fitness_certificate_date; }
    public int getFitness_certificate_verification() { return fitness_certificate_verification; }
    public void setFitness_certificate_verification(int fitness_certificate_verification) { this.fitness_certificate_verification = fitness_certificate_verification; }
    public String getFname() { return fname; }
    public void setFname(String fname) { this.fname = fname; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getId_proof() { return id_proof; }
    public void setId_proof(String id_proof) { this.id_proof = id_proof; }
    public void setIdproof_id(String idproof_id) { this.idproof_id = idproof_id; }
    public String getImg() { return img; }
    public String getImgname() { return imgname; }
    public String getInsurance() { return insurance; }
    public void setInsurance(String insurance) { this.insurance = insurance; }
    public String getInsurance_date() { return insurance_date; }
    public void setInsurance_date(String insurance_date) { this.insurance_date = insurance_date; }
    public int getInsurance_verification() { return insurance_verification; }
    public void setInsurance_verification(int insurance_verification) { this.insurance_verification = insurance_verification; }
    public String getIsRide() { return isRide; }
    public void setIsRide(String isRide) { this.isRide = isRide; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLname() { return lname; }
    public void setLname(String lname) { this.lname = lname; }
    public void setLogin_type(String login_type) { this.login_type = login_type; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getMember_one_Name() { return member_one_Name; }
    public void setMember_one_Name(String member_one_Name) { this.member_one_Name = member_one_Name; }
    public String getMember_one_phone_number() { return member_one_phone_number; }
    public void setMember_one_phone_number(String member_one_phone_number) { this.member_one_phone_number = member_one_phone_number; }
    public String getMember_two_Name() { return member_two_Name; }
    public void setMember_two_Name(String member_two_Name) { this.member_two_Name = member_two_Name; }
    public String getMember_two_phone_number() { return member_two_phone_number; }
    public void setMember_two_phone_number(String member_two_phone_number) { this.member_two_phone_number = member_two_phone_number; }
    public String getModel_no() { return model_no; }
    public void setModel_no(String model_no) { this.model_no = model_no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setOtp(String otp) { this.otp = otp; }
    public int getOverall_rating() { return overall_rating; }
    public void setOverall_rating(int overall_rating) { this.overall_rating = overall_rating; }
    public String getOwner_id() { return owner_id; }
    public void setOwner_id(String owner_id) { this.owner_id = owner_id; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getPan_card() { return pan_card; }
    public void setPan_card(String pan_card) { this.pan_card = pan_card; }
    public int getPan_status() { return pan_status; }
    public void setPan_status(int pan_status) { this.pan_status = pan_status; }
    public String getPermanent_address() { return permanent_address; }
    public void setPermanent_address(String permanent_address) { this.permanent_address = permanent_address; }
    public String getPermanent_city() { return permanent_city; }
    public void setPermanent_city(String permanent_city) { this.permanent_city = permanent_city; }
    public String getPermanent_country() { return permanent_country; }
    public void setPermanent_country(String permanent_country) { this.permanent_country = permanent_country; }
    public String getPermanent_state() { return permanent_state; }
    public void setPermanent_state(String permanent_state) { this.permanent_state = permanent_state; }
    public String getPermanent_zipcode() { return permanent_zipcode; }
    public void setPermanent_zipcode(String permanent_zipcode) { this.permanent_zipcode = permanent_zipcode; }
    public String getPermit() { return permit; }
    public void setPermit(String permit) { this.permit = permit; }
    public String getPermit_date() { return permit_date; }
    public void setPermit_date(String permit_date) { this.permit_date = permit_date; }
    public int getPermit_verification() { return permit_verification; }
    public void setPermit_verification(int permit_verification) { this.permit_verification = permit_verification; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPolice_verification_doc() { return police_verification_doc; }
    public void setPolice_verification_doc(String police_verification_doc) { this.police_verification_doc = police_verification_doc; }
    public String getPollution() { return pollution; }
    public void setPollution(String pollution) { this.pollution = pollution; }
    public String getPollution_date() { return pollution_date; }
    public void setPollution_date(String pollution_date) { this.pollution_date = pollution_date; }
    public int getPollution_verification() { return pollution_verification; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getProfile_img() { return profile_img; }
    public void setProfile_img(String profile_img) { this.profile_img = profile_img; }
    public int getProfilePic() { return profilePic; }
    public void setProfilePic(int profilePic) { this.profilePic = profilePic; }
    public int getPsb_status() { return psb_status; }
    public void setPsb_status(int psb_status) { this.psb_status = psb_status; }
    public String getPublic_service_badge() { return public_service_badge; }
    public void setPublic_service_badge(String public_service_badge) { this.public_service_badge = public_service_badge; }
    public String getPurchase_year() { return purchase_year; }
    public void setPurchase_year(String purchase_year) { this.purchase_year = purchase_year; }
    public String getRamount() { return ramount; }
    public void setRamount(String ramount) { this.ramount = ramount; }
    public String getRc() { return rc; }
    public void setRc(String rc) { this.rc = rc; }
    public String getRc_date() { return rc_date; }
    public void setRc_date(String rc_date) { this.rc_date = rc_date; }
    public void setRc_verification(int rc_verification) { this.rc_verification = rc_verification; }
    public String getRdate() { return rdate; }
    public void setRdate(String rdate) { this.rdate = rdate; }
    public String getRdrop() { return rdrop; }
    public void setRdrop(String rdrop) { this.rdrop = rdrop; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public void setRide_type(String ride_type) { this.ride_type = ride_type; }
    /**
     * rideStatus and ridestatus differ only in the case of one letter, yet they are two fields
     * with two accessor pairs. getRideStatus and getRidestatus return different values unless both
     * were set alike.
     */
    public String getRideStatus() { return rideStatus; }
    public void setRideStatus(String rideStatus) { this.rideStatus = rideStatus; }
    public String getRidestatus() { return ridestatus; }
    public void setRidestatus(String ridestatus) { this.ridestatus = ridestatus; }
    public String getRoad_tax_date() { return road_tax_date; }
    public void setRoad_tax_date(String road_tax_date) { this.road_tax_date = road_tax_date; }
    public String getRoad_tax_reciept() { return road_tax_reciept; }
    public void setRoad_tax_reciept(String road_tax_reciept) { this.road_tax_reciept = road_tax_reciept; }
    public int getRoad_tax_reciept_verification() { return road_tax_reciept_verification; }
    public void setRoad_tax_reciept_verification(int road_tax_reciept_verification) { this.road_tax_reciept_verification = road_tax_reciept_verification; }
    public String getRpickup() { return rpickup; }
    public void setRpickup(String rpickup) { this.rpickup = rpickup; }
    public String getSale_deed() { return sale_deed; }
    public void setSale_deed(String sale_deed) { this.sale_deed = sale_deed; }
    public int getSale_deed_verification() { return sale_deed_verification; }
    public void setSale_deed_verification(int sale_deed_verification) { this.sale_deed_verification = sale_deed_verification; }
    public String getSeats() { return seats; }
    public void setSeats(String seats) { this.seats = seats; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getStateId() { return stateId; }
    public void setStateId(String stateId) { this.stateId = stateId; }
    public String getStatus() { return status; }
    /**
     * The counters total_driver, totalAmb and totalRide are Strings while totalDistace is an int.
     * Parse the String ones before comparing them, since as text "9" sorts after "10".
     */
    public String getTotal_driver() { return total_driver; }
    public void setTotal_driver(String total_driver) { this.total_driver = total_driver; }
    public String getTotalAmb() { return totalAmb; }
    public void setTotalAmb(String totalAmb) { this.totalAmb = totalAmb; }
    public int getTotalDistace() { return totalDistace; }
    public void setTotalDistace(int totalDistace) { this.totalDistace = totalDistace; }
    public String getTotalIncome() { return totalIncome; }
    public void setTotalIncome(String totalIncome) { this.totalIncome = totalIncome; }
    public String getTotalRide() { return totalRide; }
    public void setTotalRide(String totalRide) { this.totalRide = totalRide; }
    public int getTransection_type() { return transection_type; }
    public void setTransection_type(int transection_type) { this.transection_type = transection_type; }
    public String getUser_type() { return user_type; }
    public void setUser_type(String user_type) { this.user_type = user_type; }
    public String getVehicle_no() { return vehicle_no; }
    public void setVehicle_no(String vehicle_no) { this.vehicle_no = vehicle_no; }
    public String getVehicle_ownership_proof() { return vehicle_ownership_proof; }
    public void setVehicle_ownership_proof(String vehicle_ownership_proof) { this.vehicle_ownership_proof = vehicle_ownership_proof; }
    public int getVop_status() { return vop_status; }
    public void setVop_status(int vop_status) { this.vop_status = vop_status; }
    /**
     * zipcode and permanent_zipcode are Strings, so a code with a leading zero keeps it.
     */
    public String getZipcode() { return zipcode; }
    public void setZipcode(String zipcode) { this.zipcode = zipcode; }
}
