/*
 * Holds one used car's fields as plain bean properties; being Serializable lets a whole object be
 * written and read back as one value, so every field must itself stay serializable.
 */
package com.valvovia;

import java.io.Serializable;

/**
 * A used car of the listing; travels to showDetails as an intent extra.
 */
public class DataModel implements Serializable {
	/**
	 * Numeric key of the listing; zero until setId is called.
	 */
	private int id;
	/**
	 * Every other detail, year, price and kilometres included, is kept as text exactly as set, so
	 * nothing is parsed or range-checked here; any field left unset stays null.
	 */
	private String title, year, make, model, certified, engine, regno, price, kmDone, insurance, photo1, photo2;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getMake() {
		return make;
	}
	public void setMake(String make) {
		this.make = make;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getCertified() {
		return certified;
	}
	public void setCertified(String certified) {
		this.certified = certified;
	}
	public String getEngine() {
		return engine;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getRegno() {
		return regno;
	}
	public void setRegno(String regno) {
		this.regno = regno;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getKmDone() {
		return kmDone;
	}
	public void setKmDone(String kmDone) {
		this.kmDone = kmDone;
	}
	public String getInsurance() {
		return insurance;
	}
	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}
	public String getPhoto1() {
		return photo1;
	}
	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}
	public String getPhoto2() {
		return photo2;
	}
	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}
}
