/*
 * Holds one move parsed from a row of string fields: a number, an English name, a Korean name,
 * four camera times in seconds and an optional info text. The constructor turns the time strings
 * into doubles. getCamera later picks one time by CameraSide and returns it as whole milliseconds.
 * equals and hashCode cover the names, the four times and info but not the number.
 */
package com.elretec.taekwondo_mobile_coaching.model;

public class Move {
    String number;
    String nameEn;
    String nameKor;
    double camera1Time;
    double camera2Time;
    double camera3Time;
    double camera4Time;
    String info;

    /**
     * Expects at least seven fields, indexed 0 to 6; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Move(String[] moveData) {
        this.number = moveData[0];
        this.nameEn = moveData[1];
        this.nameKor = moveData[2];
        // Replacing a comma with a dot lets decimal-comma input parse, e.g. "1,5" becomes 1.5;
        // text that is still not a number throws NumberFormatException.
        this.camera1Time = Double.parseDouble(moveData[3].replace(",", "."));
        this.camera2Time = Double.parseDouble(moveData[4].replace(",", "."));
        this.camera3Time = Double.parseDouble(moveData[5].replace(",", "."));
        this.camera4Time = Double.parseDouble(moveData[6].replace(",", "."));
        // An eighth field, even an empty one, becomes info; with exactly seven fields info stays
        // null.
        if (moveData.length > 7) {
            this.info = moveData[7];
        }
    }

    /**
     * Maps LEFT to camera2Time, RIGHT to camera4Time, FRONT to camera1Time and BACK to
     * camera3Time; a null camera throws NullPointerException at the switch.
     */
    public int getCamera(CameraSide camera) {
        double cameraTimeSeconds;
        switch (camera) {
            case LEFT:
                cameraTimeSeconds = this.getCamera2Time();
                break;
            case RIGHT:
                cameraTimeSeconds = this.getCamera4Time();
                break;
            case FRONT:
                cameraTimeSeconds = this.getCamera1Time();
                break;
            case BACK:
                cameraTimeSeconds = this.getCamera3Time();
                break;
            default:
                return 0;
        }
        // Seconds become milliseconds and the cast truncates toward zero, e.g. 1.5 gives 1500 and
        // 0.0019 gives 1.
        return (int) (1000 * cameraTimeSeconds);
    }

    public String getInfo() {
        return info;
    }

    /**
     * True whenever the constructor saw an eighth field.
     */
    public boolean hasInfo() {
        return info != null;
    }

    public String getNumber() {
        return number;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameKor() {
        return nameKor;
    }

    private double getCamera1Time() {
        return camera1Time;
    }

    private double getCamera2Time() {
        return camera2Time;
    }

    private double getCamera3Time() {
        return camera3Time;
    }

    private double getCamera4Time() {
        return camera4Time;
    }

    public Move() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Move move = (Move) o;

        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
        if (Double.compare(move.camera1Time, camera1Time) != 0) return false;
        if (Double.compare(move.camera2Time, camera2Time) != 0) return false;
        if (Double.compare(move.camera3Time, camera3Time) != 0) return false;
        if (Double.compare(move.camera4Time, camera4Time) != 0) return false;
        if (nameEn != null ? !nameEn.equals(move.nameEn) : move.nameEn != null) return false;
        if (nameKor != null ? !nameKor.equals(move.nameKor) : move.nameKor != null) return false;
        return info != null ? info.equals(move.info) : move.info == null;

    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal moves get equal hashes.
        int result;
        long temp;
        result = nameEn != null ? nameEn.hashCode() : 0;
        result = 31 * result + (nameKor != null ? nameKor.hashCode() : 0);
        temp = Double.doubleToLongBits(camera1Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(camera2Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(camera3Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(camera4Time);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (info != null ? info.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Move{" +
                "number=" + number +
                ", nameEn='" + nameEn + '\'' +
                ", nameKor='" + nameKor + '\'' +
                ", camera1Time=" + camera1Time +
                ", camera2Time=" + camera2Time +
                ", camera3Time=" + camera3Time +
                ", camera4Time=" + camera4Time +
                ", info='" + info + '\'' +
                '}';
    }
}
