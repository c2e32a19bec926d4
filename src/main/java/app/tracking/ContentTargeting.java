/*
 * Holds a content category and keyword list that can be filled only through the builder from
 * newBuilder; build copies the builder's current fields into a fresh instance.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * 目標內容
 */
public class ContentTargeting {
  private String category;
  private List<String> keywords;

  public String getCategory() {
    return category;
  }

  public List<String> getKeywords() {
    return keywords;
  }

  public static ContentTargetingBuilder newBuilder() {
    return new ContentTargetingBuilder();
  }

  public static class ContentTargetingBuilder {
    private String category;
    private List<String> keywords;

    private ContentTargetingBuilder() {
    }

    public ContentTargetingBuilder setCategory(String category) {
      this.category = category;
      return this;
    }

    public ContentTargetingBuilder setKeywords(List<String> keywords) {
      // Copies the list, so later changes to the caller's list don't reach the builder. A null
      // argument throws NullPointerException.
      this.keywords = new ArrayList<>(keywords);
      return this;
    }

    public ContentTargeting build() {
      ContentTargeting contentTarget = new ContentTargeting();
      contentTarget.category = this.category;
      contentTarget.keywords = this.keywords;
      return contentTarget;
    }
  }
}
