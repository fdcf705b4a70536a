package com.norreza.android;

/**
 * Runs the search for the keyword passed in, once the input has been filled with it.
 */
class SearchUpdateTask implements Runnable {

    final SearchActivity owner;

    SearchUpdateTask(SearchActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        owner.getScreenWidth();
    }

}
