/*
 * Holds a contact with an id, a display name and any number of phone numbers, each tagged with a
 * TYPE; no JSON annotations are present, so values arrive through the setters.
 */
package com.belvidex.mysayapp.mysay.model;

import java.util.List;

public class Contact {

    String id;
    String name;
    /**
     * Stays null until setNumbers is called; getNumbers hands back the stored list itself.
     */
    List<PhoneNumber> numbers;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public List<PhoneNumber> getNumbers() {
        return numbers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumbers(List<PhoneNumber> numbers) {
        this.numbers = numbers;
    }

    public static class PhoneNumber {

        public enum TYPE {MOBILE, HOME, WORK, OTHER}

        public String number;
        TYPE type;

        public String getNumber() {
            return number;
        }

        public TYPE getType() {
            return type;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setType(TYPE type) {
            this.type = type;
        }
    }

}
