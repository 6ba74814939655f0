package app.account;

/**
 * Answer of the account assets request (ApiService.getAssetsInfo); no field of it is read.
 */
public class AccountEvent {
}
