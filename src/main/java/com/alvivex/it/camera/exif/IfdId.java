package com.alvivex.it.camera.exif;

/**
 * Defines the type of image file directory (IFD) which is used
 * to store different kind of image attributes. For example,
 * IFD_TYPE_GPS is used to store GPS location-related values, such as
 * {@link TAG_GPS_TIME_STAMP}.
 * <p/>
 * Different IFD types determine how image attributes values would be
 * interpreted. A tag number might have different semantic meaning due
 * to its IFD type. For example, the meaning of tag
 * {@link TAG_RESOLUTION_UNIT} might be vary between IFD_TYPE_GPS and
 * IFD_TYPE_EXIF.
 * <p/>
 * Refer to {@link ExifInterface#getTagInfo()} for detailed mapping
 * from image attribute to its IFD type.
 */
public interface IfdId {
    /**
     * The total number of ifd type.
     */
    public static final int TYPE_IFD_COUNT = 5;

    /**
     * Denote the first image file directory (IFD) of primary image, such as
     * {@link TAG_ORIENTATION} and {@link TAG_DATE_TIME}. Refer to JEITA
     * CP-3451C Table 1.
     */
    public static final int TYPE_IFD_0 = 0;

    /**
     * Denote the first image file directory (IFD) of thumbnail image, such as
     * {@link TAG_COMPRESSION} and {@link TAG_IMAGE_WIDTH}. Refer to JEITA
     * CP-3451C Section 4.6.8 and Table 5.
     */
    public static final int TYPE_IFD_1 = 1;

    /**
     * Denote the Exif IFD. Refer to JEITA CP-3451C Section 4.6.5
     */
    public static final int TYPE_IFD_EXIF = 2;

    /**
     * Denote the GPS IFD. Refer to JEITA CP-3451C Section 4.6.6
     */
    public static final int TYPE_IFD_GPS = 4;

    /**
     * Denote the Interoperability IFD. Refer to JEITA CP-3451C Section 4.6.7
     */
    public static final int TYPE_IFD_INTEROPERABILITY = 3;
}
