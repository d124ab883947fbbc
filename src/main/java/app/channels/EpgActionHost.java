package app.channels;

/*
 The page that an EpgAdapter's touches act on (see app.home.OwnerHolder).
 */
public interface EpgActionHost {
}
