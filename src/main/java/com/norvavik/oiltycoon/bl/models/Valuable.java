/*
 * Describes one valuable as a Room table row keyed by id, with cost, duration, a constant, an
 * image URL and two progress flags, researched and explored. It can also be passed between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must keep the same
 * field order, and CREATOR rebuilds instances from a Parcel.
 */
package com.norvavik.oiltycoon.bl.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvavik.oiltycoon.bl.helpers.Constants;

@Entity
public class Valuable implements Parcelable {

    /**
     * The id is supplied by the caller, taken from the server record, since Room is not asked to
     * generate it.
     */
    @PrimaryKey
    private int id;
    private String name;
    private int cost;
    private int duration;
    private int constant;
    private String imageUrl;
    private boolean researched;
    private boolean explored;

    public Valuable(int id, String name, int cost, int duration, int constant, String imageUrl, boolean researched, boolean explored) {
        this.id = id;
        this.name = name;
        this.cost = cost;
        this.duration = duration;
        this.constant = constant;
        this.imageUrl = imageUrl;
        this.researched = researched;
        this.explored = explored;
    }

    /**
     * Used for fresh server records, so both progress flags start false.
     */
    @Ignore
    public Valuable(int id, String name, int cost, int duration, int constant, String imageUrl) {
        this(id, name, cost, duration, constant, imageUrl, false, false);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them.
     */
    @Ignore
    private Valuable(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cost = in.readInt();
        duration = in.readInt();
        constant = in.readInt();
        imageUrl = in.readString();
        // Booleans travel as ints, and only 1 reads back as true, matching the 1 or 0 written in
        // writeToParcel.
        researched = in.readInt() == 1;
        explored = in.readInt() == 1;
    }

    /**
     * Parcelable needs this static field to rebuild one instance from a Parcel and to allocate
     * arrays of a given size.
     */
    public static final Creator<Valuable> CREATOR = new Creator<Valuable>() {
        @Override
        public Valuable createFromParcel(Parcel in) {
            return new Valuable(in);
        }

        @Override
        public Valuable[] newArray(int size) {
            return new Valuable[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getConstant() {
        return constant;
    }

    public void setConstant(int constant) {
        this.constant = constant;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isResearched() {
        return researched;
    }

    public void setResearched(boolean researched) {
        this.researched = researched;
    }

    public boolean isExplored() {
        return explored;
    }

    public void setExplored(boolean explored) {
        this.explored = explored;
    }

    /**
     * Converts the stored duration by multiplying it by Constants.SECOND.
     */
    public long getDurationMillis() {
        return duration * Constants.SECOND;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(cost);
        parcel.writeInt(duration);
        parcel.writeInt(constant);
        parcel.writeString(imageUrl);
        parcel.writeInt(researched ? 1 : 0);
        parcel.writeInt(explored ? 1 : 0);
    }
}
