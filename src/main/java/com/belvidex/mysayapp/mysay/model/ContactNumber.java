package com.belvidex.mysayapp.mysay.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belvidex.mysayapp.mysay.R;

import java.util.Objects;

/**
 * One phone number of a device contact, as listed in the contact chooser. Sorting is by name,
 * ignoring case. Two entries are equal when name and number are; the checked flag, photo and type
 * do not count.
 */
public class ContactNumber implements Comparable<ContactNumber> {
    String name;
    String number;
    /**
     * Content Uri of the contact's photo as text, or null.
     */
    String photo;
    /**
     * Label of the number, e.g. "Mobile".
     */
    String type;
    boolean checked;

    /**
     * The number comes first, as CreateGroupInviteFragment passes it.
     */
    public ContactNumber(String number, String name) {
        this.number = number;
        this.name = name;
    }

    @Override
    public int compareTo(ContactNumber other) {
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactNumber)) return false;
        ContactNumber other = (ContactNumber) o;
        return Objects.equals(name, other.name) && Objects.equals(number, other.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, number);
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The number in the form the app sends and verifies: the country calling code followed by the
     * digits, with no "+" or spaces. "+961 3 123 456" and "00961 3 123 456" give "9613123456"; a
     * local "03 123 456" gets the calling code of the SIM's country in place of the leading 0
     * when the SIM country is known, and stays "03123456" otherwise.
     */
    public String getNumberFormatted(Context context) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (number != null && number.trim().startsWith("+")) {
            return digits;
        }
        if (digits.startsWith("00")) {
            return digits.substring(2);
        }
        if (digits.startsWith("0")) {
            String callingCode = getSimCallingCode(context);
            if (!callingCode.isEmpty()) {
                return callingCode + digits.substring(1);
            }
        }
        return digits;
    }

    /**
     * Looks the SIM country up in R.array.countries ("ISO,code" entries), as the number entry
     * screen does. Gives "" when there is no SIM country or no match.
     */
    private static String getSimCallingCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimCountryIso() == null) {
            return "";
        }
        String iso = tm.getSimCountryIso().trim().toUpperCase();
        if (iso.isEmpty()) {
            return "";
        }
        for (String country : context.getResources().getStringArray(R.array.countries)) {
            String[] parts = country.split(",");
            if (parts.length > 1 && parts[0].trim().equals(iso)) {
                return parts[1].trim();
            }
        }
        return "";
    }

    public String getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
