/*
 * Book-store item stored through annotations in the mibookstoreitems table, with _id as primary
 * key and bookId marked unique. The Order annotations make flagTop the first sort key and _id the
 * second, both with ascend set to false. Equality and hashing both key on bookId and fall back to
 * sourceString when bookId is null.
 */
package com.lordarex.mibook.lib.model.data;

import com.lordarex.libsupport.DbAnnotations;

@DbAnnotations.Table(name = "mibookstoreitems")
public class MiBookStoreItemLegency {

    @DbAnnotations.PrimaryKey
    @DbAnnotations.Column
    @DbAnnotations.Order(index = 1,ascend = false)
    private Integer _id;

    @DbAnnotations.Unique
    @DbAnnotations.Column
    private String bookId;

    @DbAnnotations.Column
    @DbAnnotations.Order(index = 0, ascend = false)
    private Boolean flagTop;

    @DbAnnotations.Column
    private String sourceString;

    public MiBookStoreItemLegency() {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MiBookStoreItemLegency)) {
            return false;
        }
        MiBookStoreItemLegency other = (MiBookStoreItemLegency) o;
        // When bookId is set it alone decides equality. Otherwise the other object must have no
        // bookId either and sourceString decides, and a null sourceString on the other object never matches.
        if (bookId != null) {
            return other.bookId != null && bookId.equals(other.bookId);
        } else {
            return (other.bookId == null && other.sourceString != null && other.sourceString.equals(sourceString));
        }
    }

    public String getBookId() {
        return bookId;
    }

    public String getSourceString() {
        return sourceString;
    }

    public Integer get_id() {
        return _id;
    }

    @Override
    public int hashCode() {
        // Hashes on the same key that equals uses: bookId when set, else sourceString, else 0. Two
        // items that are equal by either rule therefore share a hash.
        if (bookId != null) {
            return bookId.hashCode();
        }
        if (sourceString == null) {
            return 0;
        } else {
            return sourceString.hashCode();
        }
    }

    public boolean isFlagTop() {
        // A null flagTop reads as false, so rows loaded without the column count as not pinned.
        return flagTop != null && flagTop;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Takes a primitive, so after this call flagTop is never null.
     */
    public void setFlagTop(boolean flagTop) {
        this.flagTop = flagTop;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

}
