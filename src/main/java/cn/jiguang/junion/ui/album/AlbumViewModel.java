/*
 * Holds the album list, the selected media, and a flag for each direction saying whether more
 * items may exist. It passes changes on to registered AlbumMediaListener objects. Inserts go
 * through addMedia and selection through setCurrentMedia. The public fields can also be written
 * directly, which bypasses the listeners.
 */
package cn.jiguang.junion.ui.album;

import androidx.lifecycle.ViewModel;

import cn.jiguang.junion.data.model.Media;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewModel extends ViewModel {
    private List<AlbumMediaListener> listeners = new ArrayList<>();
    public Media currentMedia;
    public boolean hasPrevious = true;
    public boolean hasNext = true;
    public List<Media> mediaList = new ArrayList<>();

    public void resetMediaList() {
        // Shrinks the list to the current item alone. With no current item, the list is kept as it
        // is.
        if (currentMedia != null) {
            getMediaList().clear();
            getMediaList().add(currentMedia);
        }
    }

    public void addListener(AlbumMediaListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * After this the listener list is null; a later addListener creates a new one.
     */
    public void removeListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public void setCurrentMedia(Media currentMedia) {
        this.currentMedia = currentMedia;
        notifyCurrentChanged(currentMedia);
    }

    private void notifyCurrentChanged(Media currentMedia) {
        // Clearing the selection to null notifies no listener.
        if(this.currentMedia == null){
            return;
        }
        if (listeners != null && listeners.size() > 0) {
            for (AlbumMediaListener listener : listeners) {
                listener.onCurrentChanged(currentMedia);
            }
        }
    }

    public List<Media> getMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public Media getFirstMedia() {
        if (mediaList == null || mediaList.isEmpty()) {
            return null;
        }
        return mediaList.get(0);
    }

    public Media getLastMedia() {
        if (mediaList == null || mediaList.isEmpty()) {
            return null;
        }
        return mediaList.get(mediaList.size() - 1);
    }

    public void addMedia(int type, List<Media> data) {
        // A batch of 8 or more items keeps that direction open; fewer items mark it as exhausted.
        // Example: a list of 3 that receives 8 next items records lastIndex 3, grows to 11, keeps
        // hasNext true and reports (1, data, 3, 8). Types other than 0 and 1 are ignored.
        if (type == 0) {
            //previous
            hasPrevious = data.size() >= 8;
            // Prepending shifts the existing indexes, so listeners are told the range starts at 0.
            getMediaList().addAll(0, data);
            notifyMediaChanged(type, data, 0, data.size());
        } else if (type == 1) {
            hasNext = data.size() >= 8;
            int lastIndex = mediaList.size();
            getMediaList().addAll(data);
            notifyMediaChanged(type, data, lastIndex, data.size());
        }
    }

    private void notifyMediaChanged(int type, List<Media> data, int position, int count) {
        if (listeners != null && listeners.size() > 0) {
            for (AlbumMediaListener listener : listeners) {
                listener.onMediaInserted(type, data, position, count);
            }
        }
    }
}
