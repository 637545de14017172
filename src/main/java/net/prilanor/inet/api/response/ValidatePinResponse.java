package net.prilanor.inet.api.response;

/**
 * Validate pin response model.
 */
public class ValidatePinResponse extends BaseResponseModel {
}
