/*
 * Holds one pattern: names in two languages, starting positions, file names for the moves and the
 * diagram, whether its content is HTML and in which languages, purchase flags, and its list of
 * moves. Gson fills the fields through @SerializedName, and Pattern$$Parcelable copies them
 * directly, including the realCount cache. getRealCount derives the number of distinct move
 * numbers lazily and keeps the result. equals and hashCode cover every field except realCount, so
 * two patterns that differ only in their cached count are equal.
 */
package com.elretec.taekwondo_mobile_coaching.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Pattern {
    String name;
    @SerializedName("name_kor")
    String nameKor;
    @SerializedName("starting_position_en")
    String startingPositionEn;
    @SerializedName("starting_position_kor")
    String startingPositionKor;
    String description;
    @SerializedName("filename")
    String movesFilename;
    @SerializedName("diagram_filename")
    String diagramFilename;
    @SerializedName("is_single_move")
    boolean isSingleMove;
    @SerializedName("html_content")
    boolean htmlContent;
    @SerializedName("html_lang")
    List<String> htmlLangs;
    @SerializedName("bought_2_cams")
    boolean bought2Cams;
    @SerializedName("bought_4_cams")
    boolean bought4Cams;
    List<Move> moves;

    /**
     * -1 means the count has not been computed; any other value is a result cached by getRealCount
     * or carried in from a parcel.
     */
    int realCount = -1;

    public String getDescription() {
        return description;
    }

    public String getDiagramFilename() {
        return diagramFilename;
    }

    public List<String> getHtmlLangs() {
        return htmlLangs;
    }

    public List<Move> getMoves() {
        return moves;
    }

    public String getMovesFilename() {
        return movesFilename;
    }

    public String getName() {
        return name;
    }

    public String getNameKor() {
        return nameKor;
    }

    /**
     * The 2-camera flag wins when both flags are set; with neither set the result is 0.
     */
    public int getCamsBought(){
        if (bought2Cams){
            return 2;
        } else if (bought4Cams){
            return 4;
        }
        return 0;
    }

    /**
     * Strips every character except digits and dots from each move number and counts the distinct
     * results. For example, "3a", "3b" and "4" reduce to "3", "3" and "4", giving 2. A null moves
     * list returns 0 without caching, so a list set later is still counted. Once a count is
     * cached, it is returned as is, even if setMoves replaces the list.
     */
    public int getRealCount() {
        if (realCount == -1){
            int _realCount = 0;
            Set<String> set;
            if (moves != null){
                set = new HashSet<>();
                for (Move m : moves) {
                    set.add(m.getNumber().replaceAll("[^\\d.]", ""));
                }
                _realCount = set.size();
                realCount = _realCount;
            }
            return _realCount;
        }
        return realCount;
    }

    public String getStartingPositionEn() {
        return startingPositionEn;
    }

    public String getStartingPositionKor() {
        return startingPositionKor;
    }

    public boolean hasDescription() {
        // Only null counts as missing, so an empty string is treated as a description.
        return getDescription() != null;
    }

    public boolean hasHtmlLangs(){
        // Returns false for both a null list and an empty one.
        return htmlLangs != null && !htmlLangs.isEmpty();
    }

    public boolean isBought() {
        // Counts as bought if either camera variant is bought.
        return bought2Cams || bought4Cams;
    }

    public boolean isBought2Cams() {
        return bought2Cams;
    }

    public boolean isBought4Cams() {
        return bought4Cams;
    }

    public boolean isHtmlContent() {
        return htmlContent;
    }

    public boolean isSingleMove() {
        return isSingleMove;
    }

    /**
     * Sets only the 4-camera flag and leaves bought2Cams as it is, so getCamsBought still reports
     * 2 if that flag was already set.
     */
    public void setBought() {
        bought4Cams = true;
    }

    public void setBought2Cams(boolean bought2Cams) {
        this.bought2Cams = bought2Cams;
    }

    public void setBought4Cams(boolean bought4Cams) {
        this.bought4Cams = bought4Cams;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiagramFilename(String diagramFilename) {
        this.diagramFilename = diagramFilename;
    }

    public void setHtmlContent(boolean htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setHtmlLangs(List<String> htmlLangs) {
        this.htmlLangs = htmlLangs;
    }

    public void setMoves(List<Move> moves) {
        this.moves = moves;
    }

    public void setMovesFilename(String movesFilename) {
        this.movesFilename = movesFilename;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameKor(String nameKor) {
        this.nameKor = nameKor;
    }

    public void setSingleMove(boolean singleMove) {
        isSingleMove = singleMove;
    }

    public void setStartingPositionEn(String startingPositionEn) {
        this.startingPositionEn = startingPositionEn;
    }

    public void setStartingPositionKor(String startingPositionKor) {
        this.startingPositionKor = startingPositionKor;
    }


    @Override
    public String toString() {
        return "Pattern{" +
                "name='" + name + '\'' +
                ", nameKor='" + nameKor + '\'' +
                ", startingPositionEn='" + startingPositionEn + '\'' +
                ", startingPositionKor='" + startingPositionKor + '\'' +
                ", description='" + description + '\'' +
                ", movesFilename='" + movesFilename + '\'' +
                ", diagramFilename='" + diagramFilename + '\'' +
                ", isSingleMove=" + isSingleMove +
                ", htmlContent=" + htmlContent +
                ", htmlLangs=" + htmlLangs +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps subclasses from being equal to a Pattern.
        if (o == null || Pattern.class != o.getClass()) return false;

        Pattern pattern = (Pattern) o;

        if (bought2Cams != pattern.bought2Cams) return false;
        if (bought4Cams != pattern.bought4Cams) return false;
        if (isSingleMove != pattern.isSingleMove) return false;
        if (htmlContent != pattern.htmlContent) return false;
        if (name != null ? !name.equals(pattern.name) : pattern.name != null) return false;
        if (nameKor != null ? !nameKor.equals(pattern.nameKor) : pattern.nameKor != null)
            return false;
        if (startingPositionEn != null ? !startingPositionEn.equals(pattern.startingPositionEn) : pattern.startingPositionEn != null)
            return false;
        if (startingPositionKor != null ? !startingPositionKor.equals(pattern.startingPositionKor) : pattern.startingPositionKor != null)
            return false;
        if (description != null ? !description.equals(pattern.description) : pattern.description != null)
            return false;
        if (movesFilename != null ? !movesFilename.equals(pattern.movesFilename) : pattern.movesFilename != null)
            return false;
        if (diagramFilename != null ? !diagramFilename.equals(pattern.diagramFilename) : pattern.diagramFilename != null)
            return false;
        // moves and htmlLangs are compared with List.equals, which checks each element in order.
        if (moves != null ? !moves.equals(pattern.moves) : pattern.moves != null) return false;
        return htmlLangs != null ? htmlLangs.equals(pattern.htmlLangs) : pattern.htmlLangs == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, each multiplied through by 31, so equal
        // patterns get equal hashes; realCount is excluded here as it is in equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (nameKor != null ? nameKor.hashCode() : 0);
        result = 31 * result + (startingPositionEn != null ? startingPositionEn.hashCode() : 0);
        result = 31 * result + (startingPositionKor != null ? startingPositionKor.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (movesFilename != null ? movesFilename.hashCode() : 0);
        result = 31 * result + (diagramFilename != null ? diagramFilename.hashCode() : 0);
        result = 31 * result + (moves != null ? moves.hashCode() : 0);
        result = 31 * result + (bought2Cams ? 1 : 0);
        result = 31 * result + (bought4Cams ? 1 : 0);
        result = 31 * result + (isSingleMove ? 1 : 0);
        result = 31 * result + (htmlContent ? 1 : 0);
        result = 31 * result + (htmlLangs != null ? htmlLangs.hashCode() : 0);
        return result;
    }
}
