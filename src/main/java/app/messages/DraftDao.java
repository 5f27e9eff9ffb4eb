package app.messages;

import java.util.List;

/**
 * Declares insert, list, delete, count and latest-channel operations for Draft objects.
 */
public interface DraftDao {
    void insertDraft(Draft draft);

    List<Draft> getAllDrafts();

    void deleteDrafts();

    void clearAll();

    String getLatestDraftChannel();

    int countDrafts();
}
