/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One load of a code id: every custom network listed for it ({"class", "id", "bidding", "price"})
 * loads at once through a loader made by its class name. When all have answered, or after
 * TIMEOUT_MS, the best price wins, a client bid's (bidding 1) own price or else the listed one, and
 * the others are told their loss. CSJ's own slots win at once with price.
 */
final class Auction {
    static final long TIMEOUT_MS = 3000;

    interface Won {
        void won(Entry winner);
    }

    interface Failed {
        void failed(int code, String message);
    }

    /** One network's load; its answers and later its ad's events come to the main thread. */
    static final class Entry implements MediationCustomBaseLoader.Bridge {
        final MediationCustomBaseLoader loader;
        private final double listedPrice;
        private Auction auction;
        boolean answered;
        boolean loaded;
        double price;
        List<? extends MediationCustomNativeAd> ads;
        TTClientBidding target;

        Entry(MediationCustomBaseLoader loader, double listedPrice) {
            this.loader = loader;
            this.listedPrice = listedPrice;
        }

        @Override
        public void onLoadSuccess(double bid, List<? extends MediationCustomNativeAd> ads) {
            TTAdSdk.handler.post(() -> {
                if (!answered) {
                    answered = loaded = true;
                    price = loader.getBiddingType() == 1 ? bid : listedPrice;
                    this.ads = ads;
                    auction.check();
                }
            });
        }

        @Override
        public void onLoadFail(int code, String message) {
            TTAdSdk.handler.post(() -> {
                if (!answered) {
                    answered = true;
                    auction.check();
                }
            });
        }

        @Override
        public void onEvent(String event, Object arg) {
            TTAdSdk.handler.post(() -> {
                if (target != null) {
                    target.onEvent(event, arg);
                }
            });
        }

        void bidResult(boolean win, double winnerPrice, int reason) {
            if (loader != null) {
                loader.receiveBidResult(win, winnerPrice, reason, null);
            }
            if (ads != null) {
                for (MediationCustomNativeAd ad : ads) {
                    ad.receiveBidResult(win, winnerPrice, reason, null);
                }
            }
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Won won;
    private final Failed failed;
    private boolean done;

    private Auction(Won won, Failed failed) {
        this.won = won;
        this.failed = failed;
    }

    static void run(Context context, AdSlot slot, Won won, Failed failed) {
        CSJAdError error = TTAdSdk.loadError;
        JSONArray networks = TTAdSdk.slotNetworks(slot.getCodeId());
        if (error != null) {
            TTAdSdk.handler.post(() -> failed.failed(error.getCode(), error.getMsg()));
        } else if (networks == null) {
            // A code id with no custom networks wins at once here, at TTAdSdk.price and with no
            // request, while CSJ fetches the ads of its own slots from its servers and may fill
            // none.
            Entry own = new Entry(null, 0);
            own.price = TTAdSdk.price;
            TTAdSdk.handler.post(() -> won.won(own));
        } else {
            Auction auction = new Auction(won, failed);
            for (int i = 0; i < networks.length(); i++) {
                JSONObject network = networks.optJSONObject(i);
                Entry entry;
                try {
                    entry = new Entry((MediationCustomBaseLoader) Class.forName(network.getString("class"))
                            .getDeclaredConstructor().newInstance(), network.optDouble("price", 0));
                } catch (Exception e) {
                    continue;
                }
                entry.auction = auction;
                auction.entries.add(entry);
                MediationCustomServiceConfig config = new MediationCustomServiceConfig(network.optString("id"), network.optInt("bidding"));
                entry.loader.bind(config, entry);
                try {
                    entry.loader.load(context, slot, config);
                } catch (RuntimeException e) {
                    entry.answered = true;
                }
            }
            TTAdSdk.handler.postDelayed(auction::finish, TIMEOUT_MS);
            auction.check();
        }
    }

    private void check() {
        for (Entry entry : entries) {
            if (!entry.answered) {
                return;
            }
        }
        finish();
    }

    private void finish() {
        if (done) {
            return;
        }
        done = true;
        Entry winner = null;
        for (Entry entry : entries) {
            if (entry.loaded && (winner == null || entry.price > winner.price)) {
                winner = entry;
            }
        }
        if (winner == null) {
            failed.failed(20001, "no ad of the custom networks");
            return;
        }
        for (Entry entry : entries) {
            if (entry.loaded && entry != winner) {
                entry.bidResult(false, winner.price, 1);
            }
        }
        won.won(winner);
    }
}
