/*
 * Checks that an open album detail screen follows snapshot changes published through EventBus. It
 * signs up, posts two snapshots, adds both to a new album and opens that album as the first entry
 * of the user's album list. It then marks one snapshot deleted and afterwards changes the other's
 * like count, waiting each time until the bound row shows the change.
 */
package com.alvivex.it.uis.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alvivex.it.Host;
import com.alvivex.it.HostGeocoder;
import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.SnapshotCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.alvivex.it.jobs.SnapshotJobsTest.PASSWORD;
import static com.alvivex.it.jobs.SnapshotJobsTest.WAIT;
import static com.alvivex.it.jobs.SnapshotJobsTest.email;
import static com.alvivex.it.jobs.SnapshotJobsTest.item;
import static com.alvivex.it.jobs.SnapshotJobsTest.read;
import static com.alvivex.it.jobs.SnapshotJobsTest.text;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class AlbumDetailActivityTest {

    /** A snapshot deleted elsewhere shows as deleted in the album, and the album goes on applying later changes. */
    @Test
    public void followsChangesAfterADeletion() {
        Host.server();
        Host.signUp(email(), PASSWORD, "Me");
        SnapshotCard kept = Host.postSnapshot("Latte", "Cafe", Host.LATITUDE, Host.LONGITUDE);
        SnapshotCard deleted = Host.postSnapshot("Noodles", "Diner", Host.LATITUDE, Host.LONGITUDE);
        String albumId = read(new AlbumManager().createAlbum("Both", "")).getUuid().toString();
        read(new SnapshotManager().addSnapshotToAlbum(kept.getUuid().toString(), albumId));
        read(new SnapshotManager().addSnapshotToAlbum(deleted.getUuid().toString(), albumId));
        // The album is read back from the list instead of being built locally, so the screen gets
        // the album info as the server returns it.
        AlbumInfo album = read(new AlbumManager().getMyAlbumList(0, -1)).get(0);
        RecyclerView list = Host.start(AlbumDetailActivity.class, new Intent().putExtra(AlbumDetailActivity.KEY_ALBUM_INFO, album))
                .findViewById(R.id.list_collection_album_detail);
        // The earlier-added snapshot shows at position 2 and the later one at 1, and the place
        // text joins item and place with "@".
        assertTrue(Host.idleUntil(() -> "Latte@Cafe".equals(text(item(list, 2), R.id.text_item_place_snapshot_item)), WAIT));

        // Only the local card object changes; the screen can learn of it only through the event
        // published next.
        deleted.setIsDeleted(true);
        EventBus.notifySnapshotCardChanged(deleted);
        // A deleted snapshot's place text is replaced by the deleted label.
        assertTrue(Host.idleUntil(() -> "삭제됨".equals(text(item(list, 1), R.id.text_item_place_snapshot_item)), WAIT));
        kept.setLikedCount(3);
        EventBus.notifySnapshotCardChanged(kept);
        // This second change shows the album still applies events after handling a deletion.
        assertTrue(Host.idleUntil(() -> "3".equals(text(item(list, 2), R.id.text_like_snapshot_item)), WAIT));
    }
}
