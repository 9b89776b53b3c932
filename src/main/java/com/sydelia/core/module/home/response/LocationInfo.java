package com.sydelia.core.module.home.response;

/**
 * Reply of the map geocoder (not the app's backend, so no code/msg): status is "OK" on success.
 */
public class LocationInfo {

	private String status;
	private Result result;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result {

		private AddressComponent addressComponent;

		public AddressComponent getAddressComponent() {
			return addressComponent;
		}

		public void setAddressComponent(AddressComponent addressComponent) {
			this.addressComponent = addressComponent;
		}

		public static class AddressComponent {

			private String city;

			public String getCity() {
				return city;
			}

			public void setCity(String city) {
				this.city = city;
			}
		}
	}
}
