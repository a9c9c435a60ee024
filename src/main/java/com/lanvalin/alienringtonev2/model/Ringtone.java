package com.lanvalin.alienringtonev2.model;

import java.util.Objects;

/**
 * A bundled ringtone: its title and the asset's file name (content).
 */
public class Ringtone {
    private final String title;
    private final String content;

    public Ringtone(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Favorites come back from preferences as new objects, so they are matched on both fields.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Ringtone)) return false;
        Ringtone other = (Ringtone) o;
        return Objects.equals(title, other.title) && Objects.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, content);
    }
}
