/*
 * Copies a Package and its patterns into an Android Parcel and rebuilds them from it, using one
 * fixed field order that write and read must share exactly. Both directions pass a single
 * IdentityCollection down into Pattern$$Parcelable, so an object met twice in one parcel is
 * written once and then referred to by its integer key. On reading, that key gives back the same
 * instance. Each wrapper holds one Package, and CREATOR starts every top-level read with a fresh
 * collection.
 */
package com.elretec.taekwondo_mobile_coaching.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Package$$Parcelable implements Parcelable, ParcelWrapper<Package> {
    private Package package$$0;

    /**
     * Android calls CREATOR to rebuild wrappers from a parcel; because each call creates a new
     * IdentityCollection, shared instances are only recognised within one parcel.
     */
    public static final Creator<Package$$Parcelable> CREATOR = new Creator<Package$$Parcelable>() {
        @Override
        public Package$$Parcelable createFromParcel(Parcel parcel) {
            return new Package$$Parcelable(Package$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Package$$Parcelable[] newArray(int size) {
            return new Package$$Parcelable[size];
        }
    };

    public Package$$Parcelable(Package package$$0) {
        this.package$$0 = package$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(package$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int is the identity key. A Package already in identityMap is written as that key
     * alone; otherwise a new key is written, followed by every field. For example, a Package
     * registered earlier under key 3 costs only the int 3. Any field added, removed or reordered
     * here needs the same change in read.
     */
    public static void write(Package package$$0, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(package$$0);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(package$$0));
            parcel.writeString(package$$0.iapName2Cams);
            parcel.writeInt(package$$0.dots ? 1 : 0);
            // A null list is written as size -1 so that read can restore null instead of an empty
            // list.
            if (package$$0.patterns == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(package$$0.patterns.size());
                for (Pattern pattern : package$$0.patterns) {
                    // Each pattern shares identityMap, so a Pattern that appears in several places
                    // is written in full only once.
                    Pattern$$Parcelable.write(pattern, parcel, flags, identityMap);
                }
            }
            parcel.writeString(package$$0.description);
            parcel.writeString(package$$0.packagePhoto);
            parcel.writeString(package$$0.title);
            parcel.writeString(package$$0.demo);
            parcel.writeString(package$$0.bgColor);
            parcel.writeString(package$$0.price2Cams);
            parcel.writeInt(package$$0.bought2Cams ? 1 : 0);
            parcel.writeInt(package$$0.isKick ? 1 : 0);
            parcel.writeInt(package$$0.bought4Cams ? 1 : 0);
            parcel.writeString(package$$0.price4Cams);
            parcel.writeString(package$$0.iapName4Cams);
            parcel.writeInt(package$$0.free ? 1 : 0);
        }
    }

    /**
     * If the leading key is already known, the stored instance is returned; a known key that is
     * still only reserved means an object refers back to itself before it is built, and
     * ParcelerRuntimeException stops the read.
     */
    public static Package read(Parcel parcel, IdentityCollection identityMap) {
        Package package$$0;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Package) identityMap.get(identity);
        }
        // The new Package is registered under a fresh key before its fields are read, so it
        // already counts as built while its nested patterns are read.
        int key = identityMap.reserve();
        package$$0 = new Package();
        identityMap.put(key, package$$0);
        package$$0.iapName2Cams = parcel.readString();
        package$$0.dots = parcel.readInt() == 1;
        int patternsSize = parcel.readInt();
        List<Pattern> patterns;
        // A negative size is the null marker written by write; otherwise exactly patternsSize
        // patterns are read in order.
        if (patternsSize < 0) {
            patterns = null;
        } else {
            patterns = new ArrayList<>(patternsSize);
            for (int i = 0; i < patternsSize; i++) {
                patterns.add(Pattern$$Parcelable.read(parcel, identityMap));
            }
        }
        package$$0.patterns = patterns;
        package$$0.description = parcel.readString();
        package$$0.packagePhoto = parcel.readString();
        package$$0.title = parcel.readString();
        package$$0.demo = parcel.readString();
        package$$0.bgColor = parcel.readString();
        package$$0.price2Cams = parcel.readString();
        package$$0.bought2Cams = parcel.readInt() == 1;
        package$$0.isKick = parcel.readInt() == 1;
        package$$0.bought4Cams = parcel.readInt() == 1;
        package$$0.price4Cams = parcel.readString();
        package$$0.iapName4Cams = parcel.readString();
        package$$0.free = parcel.readInt() == 1;
        // The Package is also stored under the key read from the parcel, which is the key that
        // later back-references in the same parcel carry.
        identityMap.put(identity, package$$0);
        return package$$0;
    }

    @Override
    public int describeContents() {
        // Returning 0 flags no special contents such as file descriptors.
        return 0;
    }

    /**
     * Returns the wrapped Package: either the one passed to the constructor or the one rebuilt by
     * CREATOR.
     */
    @Override
    public Package getParcel() {
        return package$$0;
    }
}
