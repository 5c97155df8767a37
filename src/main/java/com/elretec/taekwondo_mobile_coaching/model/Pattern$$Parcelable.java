/*
 * Copies a Pattern, its Move list and its HTML language list into an Android Parcel and rebuilds
 * them from it, in one fixed field order that write and read must share. An IdentityCollection
 * passed in by the caller, or created by CREATOR and writeToParcel at the top level, tracks which
 * objects were already handled. An object seen before is stored as a key alone, and read returns
 * the same instance for that key. The cached realCount travels with the pattern, so a rebuilt copy
 * keeps whatever count had been computed.
 */
package com.elretec.taekwondo_mobile_coaching.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Pattern$$Parcelable implements Parcelable, ParcelWrapper<Pattern> {
    private Pattern pattern$$0;

    /**
     * Each rebuild through CREATOR starts a fresh IdentityCollection, so instances are only shared
     * within one parcel.
     */
    public static final Parcelable.Creator<Pattern$$Parcelable> CREATOR = new Parcelable.Creator<Pattern$$Parcelable>() {
        @Override
        public Pattern$$Parcelable createFromParcel(Parcel parcel) {
            return new Pattern$$Parcelable(Pattern$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Pattern$$Parcelable[] newArray(int size) {
            return new Pattern$$Parcelable[size];
        }
    };

    public Pattern$$Parcelable(Pattern pattern$$0) {
        this.pattern$$0 = pattern$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(pattern$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the identity key when the pattern is already in identityMap. Otherwise it writes
     * a new key and then every field in the order read expects. For example, a pattern first
     * written under key 5 and met again costs just the int 5.
     */
    public static void write(Pattern pattern$$0, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(pattern$$0);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(pattern$$0));
            parcel.writeString(pattern$$0.nameKor);
            parcel.writeString(pattern$$0.startingPositionEn);
            parcel.writeString(pattern$$0.movesFilename);
            parcel.writeString(pattern$$0.description);
            // The raw realCount is written, including -1 when it has not been computed yet, so the
            // reader gets the same cache state.
            parcel.writeInt(pattern$$0.realCount);
            parcel.writeInt(pattern$$0.htmlContent ? 1 : 0);
            parcel.writeString(pattern$$0.diagramFilename);
            parcel.writeInt(pattern$$0.bought2Cams ? 1 : 0);
            // Size -1 marks a null moves list; a non-null list is followed by each Move, written
            // through Move$$Parcelable with the shared map.
            if (pattern$$0.moves == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(pattern$$0.moves.size());
                for (Move move : pattern$$0.moves) {
                    Move$$Parcelable.write(move, parcel, flags, identityMap);
                }
            }
            parcel.writeInt(pattern$$0.bought4Cams ? 1 : 0);
            parcel.writeString(pattern$$0.name);
            parcel.writeString(pattern$$0.startingPositionKor);
            // htmlLangs uses the same -1 null marker, but its entries are plain strings with no
            // identity tracking.
            if (pattern$$0.htmlLangs == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(pattern$$0.htmlLangs.size());
                for (String string : pattern$$0.htmlLangs) {
                    parcel.writeString(string);
                }
            }
            parcel.writeInt(pattern$$0.isSingleMove ? 1 : 0);
        }
    }

    /**
     * A key already in identityMap returns the stored Pattern. A key that is reserved but not yet
     * filled means a reference back to an object still being built, and ParcelerRuntimeException
     * ends the read.
     */
    public static Pattern read(Parcel parcel, IdentityCollection identityMap) {
        Pattern pattern$$0;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Pattern) identityMap.get(identity);
        }
        // The Pattern is registered before its moves are read, so nested reads that meet this key
        // find an instance rather than a bare reservation.
        int key = identityMap.reserve();
        pattern$$0 = new Pattern();
        identityMap.put(key, pattern$$0);
        pattern$$0.nameKor = parcel.readString();
        pattern$$0.startingPositionEn = parcel.readString();
        pattern$$0.movesFilename = parcel.readString();
        pattern$$0.description = parcel.readString();
        pattern$$0.realCount = parcel.readInt();
        pattern$$0.htmlContent = parcel.readInt() == 1;
        pattern$$0.diagramFilename = parcel.readString();
        pattern$$0.bought2Cams = parcel.readInt() == 1;
        // A negative count restores null; otherwise exactly movesSize moves are read, sharing
        // identityMap with this pattern.
        int movesSize = parcel.readInt();
        ArrayList<Move> moves;
        if (movesSize < 0) {
            moves = null;
        } else {
            moves = new ArrayList<>(movesSize);
            for (int i = 0; i < movesSize; i++) {
                moves.add(Move$$Parcelable.read(parcel, identityMap));
            }
        }
        pattern$$0.moves = moves;
        pattern$$0.bought4Cams = parcel.readInt() == 1;
        pattern$$0.name = parcel.readString();
        pattern$$0.startingPositionKor = parcel.readString();
        // Same null and size convention as write, reading movesSize-style counts of strings one by
        // one.
        int htmlLangsSize = parcel.readInt();
        List<String> htmlLangs;
        if (htmlLangsSize < 0) {
            htmlLangs = null;
        } else {
            htmlLangs = new ArrayList<>(htmlLangsSize);
            for (int i = 0; i < htmlLangsSize; i++) {
                htmlLangs.add(parcel.readString());
            }
        }
        pattern$$0.htmlLangs = htmlLangs;
        pattern$$0.isSingleMove = parcel.readInt() == 1;
        // The pattern is also stored under the key taken from the parcel, which later
        // back-references in the same parcel carry.
        identityMap.put(identity, pattern$$0);
        return pattern$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Pattern getParcel() {
        return pattern$$0;
    }
}
