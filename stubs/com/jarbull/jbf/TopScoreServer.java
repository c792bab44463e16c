/*
 * Stand-in for the maker's top-score server, which cannot be had: it takes the player's last score
 * ("score:mylast") and places it in the top ten kept in the store ("score:top1".."score:top10").
 */
package com.jarbull.jbf;

final class TopScoreServer {
    private TopScoreServer() {
    }

    /** False, and nothing changes, when there is no score to send. */
    static boolean submit(Store store) {
        int score;
        try {
            score = Integer.parseInt(store.get("score:mylast"));
        } catch (RuntimeException e) {
            return false;
        }
        for (int rank = 1; rank <= 10; rank++) {
            String held = store.get("score:top" + rank);
            if (held == null || Integer.parseInt(held) < score) {
                store.put("score:top" + rank, Integer.toString(score));
                if (held == null) {
                    break;
                }
                score = Integer.parseInt(held);
            }
        }
        return true;
    }
}
