/*
 * Keeps app-wide strings in memory as the process's Application object, so any screen can reach
 * them by casting getApplicationContext() to this type, as the rates screen does to read the city.
 * Each value is a plain String with a getter and a setter, and there are no checks, defaults or
 * saving. Nothing is loaded in onCreate, so every field reads null until some caller sets it, and
 * all values are lost when the process ends. The cast only succeeds when this class is the
 * application class the platform instantiated; otherwise it throws ClassCastException.
 */
package com.valvovia;

import android.app.Application;

/**
 * One instance exists per app process and lives as long as the process does. Values set on one
 * screen are still there when another screen reads them, but nothing here survives a process
 * restart.
 */
public class getData extends Application{
	/**
	 * Fields are package-private, so code in this package can read or write them directly and skip
	 * the accessors. The email/contact fields come as seven pairs (mds, acc_emer,
	 * brekadown/breakdown, insurance, truval, sales, service), repeated once without a suffix and
	 * again with suffixes 1, 2 and 3; only the service pair also has a suffix 4. No field is
	 * volatile or guarded by a lock, so a write made on a background thread has no visibility
	 * guarantee on the main thread; keep reads and writes on one thread.
	 */
	String city,cont,contact,model,modelyear,registration,regid,event,name,email_mds,contact_mds,email_acc_emer,contact_acc_emer,email_brekadown,contact_breakdown,email_insurance,contact_insurance,email_truval,contact_truval,email_sales,contact_sales,email_service,contact_service,email_mds1,contact_mds1,email_acc_emer1,contact_acc_emer1,email_brekadown1,contact_breakdown1,email_insurance1,contact_insurance1,email_truval1,contact_truval1,email_sales1,contact_sales1,email_service1,contact_service1,email_mds2,contact_mds2,email_acc_emer2,contact_acc_emer2,email_brekadown2,contact_breakdown2,email_insurance2,contact_insurance2,email_truval2,contact_truval2,email_sales2,contact_sales2,email_service2,contact_service2,email_mds3,contact_mds3,email_acc_emer3,contact_acc_emer3,email_brekadown3,contact_breakdown3,email_insurance3,contact_insurance3,email_truval3,contact_truval3,email_sales3,contact_sales3,email_service3,contact_service3,email_service4,contact_service4;
	
	/**
	 * The suffix-4 set holds only the service pair. There are no suffix-4 accessors for mds,
	 * acc_emer, breakdown, insurance, truval or sales, so a caller looping over suffixes 1 to 4
	 * for every group must handle that case separately.
	 */
	public String getContact_service4() {
		return contact_service4;
	}
	public void setContact_service4(String contact_service4) {
		this.contact_service4 = contact_service4;
	}
	public String getEmail_service4() {
		return email_service4;
	}
	public void setEmail_service4(String email_service4) {
		this.email_service4 = email_service4;
	}

	
	
	
	/**
	 * Suffix-3 accessors. Each getter returns the stored reference unchanged, null included. Each
	 * setter overwrites the value without comparing it to the old one, so passing null clears the
	 * entry.
	 */
	public String getContact_service3() {
		return contact_service3;
	}
	public void setContact_service3(String contact_service3) {
		this.contact_service3 = contact_service3;
	}
	public String getEmail_service3() {
		return email_service3;
	}
	public void setEmail_service3(String email_service3) {
		this.email_service3 = email_service3;
	}
	public String getContact_sales3() {
		return contact_sales3;
	}
	public void setContact_sales3(String contact_sales3) {
		this.contact_sales3 = contact_sales3;
	}
	public String getEmail_sales3() {
		return email_sales3;
	}
	public void setEmail_sales3(String email_sales3) {
		this.email_sales3 = email_sales3;
	}
	public String getContact_truval3() {
		return contact_truval3;
	}
	public void setContact_truval3(String contact_truval3) {
		this.contact_truval3 = contact_truval3;
	}
	public String getEmail_truval3() {
		return email_truval3;
	}
	public void setEmail_truval3(String email_truval3) {
		this.email_truval3 = email_truval3;
	}
	public String getContact_insurance3() {
		return contact_insurance3;
	}
	public void setContact_insurance3(String contact_insurance3) {
		this.contact_insurance3 = contact_insurance3;
	}
	public String getEmail_insurance3() {
		return email_insurance3;
	}
	public void setEmail_insurance3(String email_insurance3) {
		this.email_insurance3 = email_insurance3;
	}
	public String getContact_breakdown3() {
		return contact_breakdown3;
	}
	public void setContact_breakdown3(String contact_breakdown3) {
		this.contact_breakdown3 = contact_breakdown3;
	}
	/**
	 * The email accessor for this group is spelled brekadown, while the matching contact accessor
	 * is spelled breakdown. This is true for the unsuffixed set and for suffixes 1, 2 and 3, so a
	 * rename or text search must cover both spellings.
	 */
	public String getEmail_brekadown3() {
		return email_brekadown3;
	}
	public void setEmail_brekadown3(String email_brekadown3) {
		this.email_brekadown3 = email_brekadown3;
	}
	public String getContact_acc_emer3() {
		return contact_acc_emer3;
	}
	public void setContact_acc_emer3(String contact_acc_emer3) {
		this.contact_acc_emer3 = contact_acc_emer3;
	}
	public String getEmail_acc_emer3() {
		return email_acc_emer3;
	}
	public void setEmail_acc_emer3(String email_acc_emer3) {
		this.email_acc_emer3 = email_acc_emer3;
	}
	public String getContact_mds3() {
		return contact_mds3;
	}
	public void setContact_mds3(String contact_mds3) {
		this.contact_mds3 = contact_mds3;
	}
	public String getEmail_mds3() {
		return email_mds3;
	}
	public void setEmail_mds3(String email_mds3) {
		this.email_mds3 = email_mds3;
	}
	
	
	
	
	
	/**
	 * Suffix-2 accessors follow the same order as suffix 3: service, sales, truval, insurance,
	 * breakdown, acc_emer, mds, each as contact then email.
	 */
	public String getContact_service2() {
		return contact_service2;
	}
	public void setContact_service2(String contact_service2) {
		this.contact_service2 = contact_service2;
	}
	public String getEmail_service2() {
		return email_service2;
	}
	public void setEmail_service2(String email_service2) {
		this.email_service2 = email_service2;
	}
	public String getContact_sales2() {
		return contact_sales2;
	}
	public void setContact_sales2(String contact_sales2) {
		this.contact_sales2 = contact_sales2;
	}
	public String getEmail_sales2() {
		return email_sales2;
	}
	public void setEmail_sales2(String email_sales2) {
		this.email_sales2 = email_sales2;
	}
	public String getContact_truval2() {
		return contact_truval2;
	}
	public void setContact_truval2(String contact_truval2) {
		this.contact_truval2 = contact_truval2;
	}
	public String getEmail_truval2() {
		return email_truval2;
	}
	public void setEmail_truval2(String email_truval2) {
		this.email_truval2 = email_truval2;
	}
	public String getContact_insurance2() {
		return contact_insurance2;
	}
	public void setContact_insurance2(String contact_insurance2) {
		this.contact_insurance2 = contact_insurance2;
	}
	public String getEmail_insurance2() {
		return email_insurance2;
	}
	public void setEmail_insurance2(String email_insurance2) {
		this.email_insurance2 = email_insurance2;
	}
	public String getContact_breakdown2() {
		return contact_breakdown2;
	}
	public void setContact_breakdown2(String contact_breakdown2) {
		this.contact_breakdown2 = contact_breakdown2;
	}
	public String getEmail_brekadown2() {
		return email_brekadown2;
	}
	public void setEmail_brekadown2(String email_brekadown2) {
		this.email_brekadown2 = email_brekadown2;
	}
	public String getContact_acc_emer2() {
		return contact_acc_emer2;
	}
	public void setContact_acc_emer2(String contact_acc_emer2) {
		this.contact_acc_emer2 = contact_acc_emer2;
	}
	public String getEmail_acc_emer2() {
		return email_acc_emer2;
	}
	public void setEmail_acc_emer2(String email_acc_emer2) {
		this.email_acc_emer2 = email_acc_emer2;
	}
	public String getContact_mds2() {
		return contact_mds2;
	}
	public void setContact_mds2(String contact_mds2) {
		this.contact_mds2 = contact_mds2;
	}
	public String getEmail_mds2() {
		return email_mds2;
	}
	public void setEmail_mds2(String email_mds2) {
		this.email_mds2 = email_mds2;
	}
	
	
	/**
	 * Suffix-1 accessors. The unsuffixed pairs further down are separate fields, so writing
	 * contact_service1 leaves contact_service untouched.
	 */
	public String getContact_service1() {
		return contact_service1;
	}
	public void setContact_service1(String contact_service1) {
		this.contact_service1 = contact_service1;
	}
	public String getEmail_service1() {
		return email_service1;
	}
	public void setEmail_service1(String email_service1) {
		this.email_service1 = email_service1;
	}
	public String getContact_sales1() {
		return contact_sales1;
	}
	public void setContact_sales1(String contact_sales1) {
		this.contact_sales1 = contact_sales1;
	}
	public String getEmail_sales1() {
		return email_sales1;
	}
	public void setEmail_sales1(String email_sales1) {
		this.email_sales1 = email_sales1;
	}
	public String getContact_truval1() {
		return contact_truval1;
	}
	public void setContact_truval1(String contact_truval1) {
		this.contact_truval1 = contact_truval1;
	}
	public String getEmail_truval1() {
		return email_truval1;
	}
	public void setEmail_truval1(String email_truval1) {
		this.email_truval1 = email_truval1;
	}
	public String getContact_insurance1() {
		return contact_insurance1;
	}
	public void setContact_insurance1(String contact_insurance1) {
		this.contact_insurance1 = contact_insurance1;
	}
	public String getEmail_insurance1() {
		return email_insurance1;
	}
	public void setEmail_insurance1(String email_insurance1) {
		this.email_insurance1 = email_insurance1;
	}
	public String getContact_breakdown1() {
		return contact_breakdown1;
	}
	public void setContact_breakdown1(String contact_breakdown1) {
		this.contact_breakdown1 = contact_breakdown1;
	}
	public String getEmail_brekadown1() {
		return email_brekadown1;
	}
	public void setEmail_brekadown1(String email_brekadown1) {
		this.email_brekadown1 = email_brekadown1;
	}
	public String getContact_acc_emer1() {
		return contact_acc_emer1;
	}
	public void setContact_acc_emer1(String contact_acc_emer1) {
		this.contact_acc_emer1 = contact_acc_emer1;
	}
	public String getEmail_acc_emer1() {
		return email_acc_emer1;
	}
	public void setEmail_acc_emer1(String email_acc_emer1) {
		this.email_acc_emer1 = email_acc_emer1;
	}
	public String getContact_mds1() {
		return contact_mds1;
	}
	public void setContact_mds1(String contact_mds1) {
		this.contact_mds1 = contact_mds1;
	}
	public String getEmail_mds1() {
		return email_mds1;
	}
	public void setEmail_mds1(String email_mds1) {
		this.email_mds1 = email_mds1;
	}
	
	
	/**
	 * Only defers to the platform. No field is given a value here, which is why every getter
	 * returns null until its setter has run.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	
	/**
	 * cont and contact are two distinct fields with separate accessors; setting one does not
	 * change the other.
	 */
	public String getCont() {
		return cont;
	}
	public void setCont(String cont) {
		this.cont = cont;
	}
	
	
	
	/**
	 * Unsuffixed accessors for the seven email/contact pairs, stored apart from the numbered sets.
	 */
	public String getContact_service() {
		return contact_service;
	}
	public void setContact_service(String contact_service) {
		this.contact_service = contact_service;
	}
	public String getEmail_service() {
		return email_service;
	}
	public void setEmail_service(String email_service) {
		this.email_service = email_service;
	}
	public String getContact_sales() {
		return contact_sales;
	}
	public void setContact_sales(String contact_sales) {
		this.contact_sales = contact_sales;
	}
	public String getEmail_sales() {
		return email_sales;
	}
	public void setEmail_sales(String email_sales) {
		this.email_sales = email_sales;
	}
	public String getContact_truval() {
		return contact_truval;
	}
	public void setContact_truval(String contact_truval) {
		this.contact_truval = contact_truval;
	}
	public String getEmail_truval() {
		return email_truval;
	}
	public void setEmail_truval(String email_truval) {
		this.email_truval = email_truval;
	}
	public String getContact_insurance() {
		return contact_insurance;
	}
	public void setContact_insurance(String contact_insurance) {
		this.contact_insurance = contact_insurance;
	}
	public String getEmail_insurance() {
		return email_insurance;
	}
	public void setEmail_insurance(String email_insurance) {
		this.email_insurance = email_insurance;
	}
	public String getContact_breakdown() {
		return contact_breakdown;
	}
	public void setContact_breakdown(String contact_breakdown) {
		this.contact_breakdown = contact_breakdown;
	}
	public String getEmail_brekadown() {
		return email_brekadown;
	}
	public void setEmail_brekadown(String email_brekadown) {
		this.email_brekadown = email_brekadown;
	}
	public String getContact_acc_emer() {
		return contact_acc_emer;
	}
	public void setContact_acc_emer(String contact_acc_emer) {
		this.contact_acc_emer = contact_acc_emer;
	}
	public String getEmail_acc_emer() {
		return email_acc_emer;
	}
	public void setEmail_acc_emer(String email_acc_emer) {
		this.email_acc_emer = email_acc_emer;
	}
	public String getContact_mds() {
		return contact_mds;
	}
	public void setContact_mds(String contact_mds) {
		this.contact_mds = contact_mds;
	}
	public String getEmail_mds() {
		return email_mds;
	}
	public void setEmail_mds(String email_mds) {
		this.email_mds = email_mds;
	}
	
	
	/**
	 * The remaining single values (regid, event, name, city, contact, model, modelyear,
	 * registration) behave like the accessors above: they store and return values with no checks.
	 * City is read by the rates screen and appended to its page address, so a null here arrives
	 * there as the text null.
	 */
	public String getRegid()
	{
		return regid;
	}
	public void setRegid(String regid)
	{
		this.regid=regid;
	}
	public String getEvent()
	{
		return event;
	}
	public void setEvent(String event)
	{
		this.event=event;
	}
	/**
	 * The setter accepts any string, including an empty one, and stores it as given.
	 */
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name=name;
	}
	public String getCity()
	{
		return city;
	}
	public void setCity(String city)
	{
		this.city=city;
	}
	public String getContact()
	{
		return contact;
	}
	public void setContact(String contact)
	{
		this.contact=contact;
	}
	public String getModel()
	{
		return model;
	}
	public void setModel(String model)
	{
		this.model=model;
	}
	/**
	 * The accessor pair is named ModelYear while the field is modelyear. Bean introspection
	 * therefore reports a property called modelYear, and tools that map by field name will not
	 * match it.
	 */
	public String getModelYear()
	{
		return modelyear;
	}
	public void setModelYear(String modelyear)
	{
		this.modelyear=modelyear;
	}
	public String getRegistration()
	{
		return registration;
	}
	/**
	 * Like every setter here, it accepts any string, empty or null, with no format check on the
	 * registration value.
	 */
	public  void setRegistration(String registration)
	{
		this.registration=registration;
	}
}
