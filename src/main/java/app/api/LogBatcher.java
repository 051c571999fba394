/*
 * Splits a list into consecutive chunks of at most 1000 items and wraps each chunk in an
 * ApiResponse.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;

import model3.ApiResponse;

public abstract class LogBatcher {
    public static List partitionBatches(List items) {
        List batches = new ArrayList<>();
        List currentBatch = items;

        // An empty input list skips the loop and returns an empty list of batches.
        while (currentBatch.size() != 0) {
            List sublist =
                    currentBatch.subList(
                            0,
                            currentBatch.size() > 1000 ? 1000 : currentBatch.size()
                    );
            // The sublist view is copied, so each batch owns its own list. For 2500 items this
            // yields batches of 1000, 1000 and 500.
            batches.add(new ApiResponse(new ArrayList<>(sublist)));

            if (currentBatch.size() > 1000) {
                // Advances past the batch just taken; the else branch ends the loop by making the
                // remainder empty.
                currentBatch = currentBatch.subList(1000, currentBatch.size());
            } else {
                currentBatch = new ArrayList<>();
            }
        }

        return batches;
    }
}
