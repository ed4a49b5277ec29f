package pl.calrolor.vremote.data.sql.models
