/*
 * Holds the id, relative path and two thumbnail paths of one image as plain strings, each set and
 * read through its own accessor with no checks or defaults, so any of them may be null until a
 * setter is called.
 */
package com.welmenix.user;

public class ImageBean {

	/* image Id */
	private String Id;
	/* image relative url */
	private String RelativePath;
	/* image medium thumbnail url */
	private String MediumThumbnail;
	/* image small thumbnail url */
	private String SmallThumbnail;


	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getRelativePath() {
		return RelativePath;
	}

	public void setRelativePath(String relativePath) {
		RelativePath = relativePath;
	}

	public String getMediumThumbnail() {
		return MediumThumbnail;
	}

	public void setMediumThumbnail(String mediumThumbnail) {
		MediumThumbnail = mediumThumbnail;
	}

	public String getSmallThumbnail() {
		return SmallThumbnail;
	}

	public void setSmallThumbnail(String smallThumbnail) {
		SmallThumbnail = smallThumbnail;
	}

}
